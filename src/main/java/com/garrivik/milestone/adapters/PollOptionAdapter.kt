/*
 * Shows a poll's answer options as rows, drawn in one of two modes. Once the user has
 * participated, each row shows a vote count and a filled bar sized by the option's share of all
 * votes. Until then, each row shows a radio button or a check box depending on the poll type.
 * Selection state is held in selectedPollAnswers and only changes through refresh; taps never
 * change it here but go to the listener with the toggled state. Each view holder themes itself and
 * wires its click handlers once in init, and every bind then restyles the row for the option it
 * now shows.
 */
package com.garrivik.milestone.adapters

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garrivik.milestone.models.Poll
import com.garrivik.milestone.models.PollAnswerOption
import com.garrivik.milestone.models.totalCount
import com.garrivik.milestone.theme.AppTheme
import com.garrivik.milestone.utils.ColoriseUtil
import com.garrivik.milestone.utils.DisplayUtils
import com.garrivik.milestone.utils.ExcludeGenerated
import com.belvelor.common.R
import com.belvelor.common.databinding.ItemPollOptionBinding

@ExcludeGenerated
class PollOptionAdapter(
    val poll: Poll,
    val isExpanded: Boolean,
    val userSelectedOptions: Set<String>,
    var selectedPollAnswers: Set<String>,
    val pollOptionSelectedListener: OnPollOptionSelectedListener,
    val context: Context,
    val appTheme: AppTheme
) :
    RecyclerView.Adapter<PollOptionAdapter.PollOptionVH>() {

    /**
     * Replaces the selected answer ids and redraws every row, so checked states and strokes
     * reflect the new set.
     */
    fun refresh(selectedPollAnswers: Set<String>) {
        this.selectedPollAnswers = selectedPollAnswers
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PollOptionVH {
        val itemPollOptionBinding =
            ItemPollOptionBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        return PollOptionVH(itemPollOptionBinding)
    }

    override fun onBindViewHolder(holder: PollOptionVH, position: Int) {

        val pollAnswerOption = poll.answerOptions?.get(position)
        pollAnswerOption?.let {
            holder.bind(it, poll.pollType)
        }

    }

    /**
     * While collapsed, at most four rows are shown; for example, 6 options with isExpanded false
     * give 4, and 3 options give 3.
     */
    override fun getItemCount(): Int {
        val itemCount = poll.answerOptions?.size ?: 0
        return if (!isExpanded && itemCount > 4) {
            4
        } else itemCount
    }

    inner class PollOptionVH(val binding: ItemPollOptionBinding) :
        RecyclerView.ViewHolder(binding.root) {

        /**
         * Stays null until the first bind, so a tap on a holder that was never bound does nothing.
         */
        private var option: PollAnswerOption? = null
        private val strokeWidth = 2f
        private val cornerRadius = 3f

        init {
            setTheme()
            setClickListeners()
        }

        fun bind(pollAnswerOption: PollAnswerOption, pollType: String) {

            this.option = pollAnswerOption

            binding.tvPollOption.text = pollAnswerOption.text

            if (poll.participated == true) {

                // The bar's share of the row's width; for example, 3 votes out of 12 give 0.25.
                val fillRatio =
                    pollAnswerOption.count.toFloat() / poll.totalCount
                // Copies the row's current constraints, sets only the bar's percent width, and
                // writes them back, leaving the other views' constraints as they were.
                with(ConstraintSet()) {
                    clone(binding.rootLayout)
                    constrainPercentWidth(binding.pollProgressView.id, fillRatio)
                    applyTo(binding.rootLayout)
                }

                //entire background
                val strokeColor = ContextCompat.getColor(context, R.color.poll_progress_bg_color)
                ColoriseUtil.coloriseShapeDrawablewithRadius(
                    DisplayUtils.getInstance().convertDpToPixel(cornerRadius).toFloat(),
                    binding.rootLayout,
                    appTheme.whiteTextColor,
                    strokeColor,
                    DisplayUtils.getInstance().convertDpToPixel(this.strokeWidth)
                )
                // Rows the user did not choose keep the neutral fill; rows the user chose use the
                // theme's light primary color.
                var colorFill = strokeColor

                //when selected by user
                if (userSelectedOptions.contains(pollAnswerOption.id)) {
                    colorFill = appTheme.primaryLightColor
                }


                (binding.pollProgressView.background.mutate() as LayerDrawable).run {

                    //getting layer 1 from the layer list(entire ui bg)
                    val firstLayer =
                        this.findDrawableByLayerId(R.id.first_layer) as GradientDrawable

                    //ui bg
                    firstLayer.setStroke(
                        DisplayUtils.getInstance().convertDpToPixel(this@PollOptionVH.strokeWidth),
                        strokeColor
                    )
                    // Both layers are painted with the same fill, so the bar and the row
                    // background look like one shape with the bar drawn inside it.
                    firstLayer.setColor(colorFill)
                    firstLayer.cornerRadius =
                        DisplayUtils.getInstance().convertDpToPixel(cornerRadius).toFloat()

                    //for progress view

                    //getting layer 2 from the layer list
                    val secondLayer =
                        this.findDrawableByLayerId(R.id.second_layer) as GradientDrawable


                    // progress bg
                    secondLayer.setStroke(
                        DisplayUtils.getInstance().convertDpToPixel(0.toFloat()),
                        strokeColor
                    )
                    // The bar layer has a zero-width stroke; its border comes from the inset below
                    // instead.
                    secondLayer.setColor(colorFill)
                    secondLayer.cornerRadius = DisplayUtils.getInstance()
                        .convertDpToPixel(cornerRadius).toFloat()

                    //its to give some stroke top,bottom.left,right for layer 2/progress bg
                    val insetStroke =
                        DisplayUtils.getInstance().convertDpToPixel(this@PollOptionVH.strokeWidth)

                    //left-top-right-bottom
                    this.setLayerInset(
                        1,
                        insetStroke,
                        insetStroke,
                        if (fillRatio == 1.0f) insetStroke else 0,
                        insetStroke
                    )
                }

                // In results mode the selection controls are hidden, whatever the poll type.
                binding.pollProgressView.visibility = View.VISIBLE
                binding.tvPollCount.visibility = View.VISIBLE
                binding.rbSelect.visibility = View.GONE
                binding.cbSelect.visibility = View.GONE

                //text progress view
                binding.tvPollCount.text = pollAnswerOption.count.toString()


            } else {

                binding.pollProgressView.visibility = View.GONE
                binding.tvPollCount.visibility = View.GONE

                // Stays 0 for any poll type other than single or multiple choice, so such rows get
                // no visible border.
                var rootLayoutstrokeWidth = 0f

                if (pollType == Poll.PollType.SINGLE_CHOICE.type) {

                    binding.rbSelect.visibility = View.VISIBLE
                    binding.cbSelect.visibility = View.GONE
                    binding.rbSelect.isChecked = selectedPollAnswers.contains(pollAnswerOption.id)
                    rootLayoutstrokeWidth =
                        if (selectedPollAnswers.contains(pollAnswerOption.id)) {
                            // A selected single-choice row gets a 2dp border; a selected
                            // multiple-choice row gets 1dp.
                            strokeWidth
                        } else 0f

                } else if (pollType == Poll.PollType.MULTIPLE_CHOICE.type) {

                    binding.rbSelect.visibility = View.GONE
                    binding.cbSelect.visibility = View.VISIBLE
                    binding.cbSelect.isChecked = selectedPollAnswers.contains(pollAnswerOption.id)
                    rootLayoutstrokeWidth =
                        if (selectedPollAnswers.contains(pollAnswerOption.id)) {
                            1f
                        } else 0f
                }

                ColoriseUtil.coloriseShapeDrawablewithRadius(
                    DisplayUtils.getInstance().convertDpToPixel(cornerRadius).toFloat(),
                    binding.rootLayout,
                    AppTheme.getInstance(binding.rootLayout.context).whiteTextColor,
                    AppTheme.getInstance(binding.rootLayout.context).primaryColor,
                    DisplayUtils.getInstance().convertDpToPixel(rootLayoutstrokeWidth)
                )

            }
        }

        /**
         * Runs once per holder, from init, so these colors are fixed for the holder's life and are
         * not reapplied on bind.
         */
        private fun setTheme() {
            ColoriseUtil.coloriseText(binding.tvPollOption, appTheme.darkTextColor)

            binding.rbSelect.buttonDrawable =
                ColoriseUtil.getTintedDrawable(
                    binding.rbSelect.resources,
                    R.drawable.report_radio_button,
                    appTheme.primaryColor
                )

            ColoriseUtil.setCheckBoxTint(binding.cbSelect, appTheme.primaryColor)


            ColoriseUtil.coloriseViewDrawable(binding.tvPollCount, appTheme.primaryColor)

            ColoriseUtil.coloriseText(binding.tvPollCount, appTheme.whiteTextColor)

        }

        /**
         * All three handlers report the same thing, so tapping the row, the radio button or the
         * check box has one effect. The state passed is the inverse of the current selection; for
         * example, tapping an option that is already selected reports false.
         */
        private fun setClickListeners() {
            binding.rootLayout.setOnClickListener {
                option?.let { pollAnswerOption ->
                    this@PollOptionAdapter.pollOptionSelectedListener.onPollSelected(
                        !selectedPollAnswers.contains(pollAnswerOption.id),
                        pollAnswerOption
                    )
                }

            }

            binding.rbSelect.setOnClickListener {
                option?.let { pollAnswerOption ->
                    this@PollOptionAdapter.pollOptionSelectedListener.onPollSelected(
                        !selectedPollAnswers.contains(pollAnswerOption.id),
                        pollAnswerOption
                    )
                }
            }

            binding.cbSelect.setOnClickListener {
                option?.let { pollAnswerOption ->
                    this@PollOptionAdapter.pollOptionSelectedListener.onPollSelected(
                        !selectedPollAnswers.contains(pollAnswerOption.id),
                        pollAnswerOption
                    )
                }
            }

        }


    }
}
