/*
 * Shows up to four cells of web apps in a RecyclerView, each inflated from the micro_apps layout.
 * Cells at positions 0 to 2 show an app's name and icon, and position 3 shows a fixed "More" cell.
 * VHItem looks up its views once, and onBindViewHolder restyles them on every bind through
 * setImageValue and imageResize. A click on any cell goes to the OnItemClickListener with an entry
 * read from the current list at click time.
 */
package com.garrivik.milestone.home.webapp.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.imageview.ShapeableImageView
import com.garrivik.milestone.core.webapps.model.WebAppInfo
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.theme.GenericSpotThemeImpl
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.GlideUtils
import com.garrivik.milestone.utils.ObjectHelper
import com.garrivik.milestone.views.custom.SCTextView
import com.belvelor.common.R

class MicroAppsAdapter(private val context: Context, private var currentWebAppInfoList: List<WebAppInfo>?,
                       private val listener: OnItemClickListener, private val appTheme: AppTheme,
                       private val genericSpotThemeImpl: GenericSpotThemeImpl)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Gets the clicked view, the cell's position at bind time, and the list entry at that
     * position.
     */
    interface OnItemClickListener {
        fun onItemClick(v: View?, holderPosition: Int, webAppInfo: WebAppInfo)
    }

    /**
     * RecyclerView is not notified here, so bound cells keep their old content until the caller
     * triggers a notify call. Null makes getItemCount return 0.
     */
    fun setCurrentWebAppInfoList(appList: List<WebAppInfo>?) {
        currentWebAppInfoList = appList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself, while passing parent
        // still applies the XML layout params.
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.micro_apps, parent, false)
        return VHItem(view)
    }

    //The item at position 3 is shown as the "More" entry instead of an app
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vhItem = holder as VHItem
        val bindingAdapterPosition = vhItem.bindingAdapterPosition
        // Position 3 exists only when the list has four or more apps, since getItemCount caps at
        // 4. With 6 apps, positions 0 to 2 show apps and 3 shows More.
        if (bindingAdapterPosition == 3) {
            Logger.d("1 pos: $bindingAdapterPosition | text : More")
            vhItem.appName.setText(R.string.more)
            imageResize(vhItem.microImage);
            genericSpotThemeImpl.microAppsContainerTheme(vhItem.microAppContainer, vhItem.microImage)
            ColoriseUtil.coloriseImageView(vhItem.microImage, appTheme.getPrimaryDarkColor())
            vhItem.microImage.setBackgroundResource(R.drawable.ic_favbarmicroapp)
            ColoriseUtil.coloriseViewDrawable(vhItem.microImage, appTheme.getPrimaryDarkColor())
        } else {
            // A null list gives zero items, so binding only runs once a list is set, and positions
            // 0 to 2 are within its size.
            val webAppInfo = currentWebAppInfoList!![bindingAdapterPosition]
            Logger.d("2 pos: $bindingAdapterPosition | text : ${webAppInfo.name}")
            vhItem.appName.text = webAppInfo.name
            setImageValue(webAppInfo, vhItem.microImage, vhItem.microAppContainer)
        }
        // The lambda keeps the bind-time position but reads the list field on click. For the More
        // cell it passes the list's fourth app.
        vhItem.microApp.setOnClickListener { v -> listener.onItemClick(v, bindingAdapterPosition, currentWebAppInfoList!![position]) }
    }



    /**
     * A non-empty theme_icon gets the secondary-coloured container and a tinted image. Otherwise
     * the plain icon is loaded on a light background. Both branches use web_app_placeholder while
     * loading.
     */
    fun setImageValue(webAppInfo: WebAppInfo, circleImageView: ShapeableImageView,
                      relativeLayout: RelativeLayout) {
        if(ObjectHelper.isNotEmpty(webAppInfo.theme_icon)) {
            ColoriseUtil.coloriseShapeDrawable(relativeLayout, appTheme.getSecondaryColor(), appTheme.getSecondaryColor(), 0)
            ColoriseUtil.coloriseImageView(circleImageView, appTheme.getPrimaryDarkColor())
            ColoriseUtil.coloriseBackgroundView(circleImageView, appTheme.getSecondaryColor())
            GlideUtils.loadImage(webAppInfo.theme_icon, R.drawable.web_app_placeholder, circleImageView)
        } else{
            // Holders are recycled, so a tint left by an earlier themed bind has to be removed.
            circleImageView.clearColorFilter()
            GlideUtils.loadImage(webAppInfo.icon, R.drawable.web_app_placeholder, circleImageView)
            ColoriseUtil.coloriseShapeDrawableWithBg(relativeLayout.background, appTheme.getLightColor(), appTheme.getLightColor(), 0)
        }
        imageResize(circleImageView);
    }

    fun imageResize(circularImageView: ShapeableImageView) {
        // Every bind sets fresh square LayoutParams of the micro_image size, which replaces any
        // rules from the XML.
        val dim = context.resources.getDimensionPixelSize(R.dimen.micro_image)
        val params = RelativeLayout.LayoutParams(dim, dim)
        // -1 is RelativeLayout.TRUE, which turns the centring rule on.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1)
        circularImageView.layoutParams = params
    }

    override fun getItemCount(): Int {
        // null gives 0, 2 apps give 2, and 7 apps give 4.
        return currentWebAppInfoList?.size?.coerceAtMost(4) ?: 0
    }

    //Init the views using the itemView that is passed to the ViewHolder
    inner class VHItem(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var appName: SCTextView
        var microImage: ShapeableImageView
        var microApp: RelativeLayout
        var microAppContainer: RelativeLayout

        /**
         * The class is inner so init can read appTheme, and each view is looked up once per
         * holder.
         */
        init {
            appName = itemView.findViewById(R.id.microAppName)
            ColoriseUtil.coloriseText(appName, appTheme.getWhiteTextColor())
            microImage = itemView.findViewById(R.id.micro_image)
            microApp = itemView.findViewById(R.id.micro_image_layout)
            microAppContainer = itemView.findViewById(R.id.micro_image_container)
            ColoriseUtil.coloriseText(appName, appTheme.getWhiteTextColor())
        }
    }

}
