/*
 * Holds one post as parsed from JSON, with fields that have a SerializedName taking the server's
 * key and the rest keeping their property names. It also carries the post between Android
 * components as a Parcel. writeToParcel and CREATOR.createFromParcel handle every field in one
 * fixed sequence, so any change to one must be mirrored in the other. compareTo orders posts for
 * display by missing modifiedAt, sync state, pinning and then date, and it reads the date rule
 * from the current spot's preferences in a shared memory cache. equals compares the full toString
 * text, while hashCode uses only id.
 */
package com.garrivik.milestone.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.google.gson.annotations.SerializedName
import com.garrivik.base.quilltospan.data.ProcessedText
import com.garrivik.milestone.core.parser.LocalField
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.logger.LogField
import com.garrivik.milestone.spotbots.models.BotPost
import com.garrivik.milestone.utils.ObjectHelper
import java.util.Date
import kotlinx.parcelize.parcelableCreator

/**
 * Jackson skips JSON keys with no matching property instead of failing, while Gson maps keys
 * through each SerializedName. Properties marked LocalField have no SerializedName, and their
 * defaults (uploadPercent 1, postViewType -1, postListingType "NONE") apply whenever a constructor
 * call or parse leaves them unset.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Post(
    @SerializedName("_id")@LogField var id: String = "",
    @SerializedName("_channel")@LogField var spotId: String = "",
    @SerializedName("_user") var user: SpotUser? = null,
    @SerializedName("type") var type: String = "",
    @SerializedName("text") var text: String = "",
    @SerializedName("content") var content: String = "",
    @SerializedName("subtitle") var subtitle: String = "",
    @SerializedName("richText") var richText: RichText? = null,
    @SerializedName("contentRichText") var contentRichText: RichText? = null,
    @SerializedName("template") var template: String = "",
    @SerializedName("deleted") var deleted: Boolean = false,
    @SerializedName("sticky") var isPinned: Boolean = false,
    @SerializedName("isSpotlight") var isSpotlight: Boolean = false,
    @SerializedName("isMarkedSpam") var isMarkedSpam: Boolean = false,
    @SerializedName("isHasPostOptions") var isHasPostOptions: Boolean = true,
    @SerializedName("userCommented") var isUserCommented: Boolean = false,
    @SerializedName("userLiked") var isUserLiked: Boolean = false,
    @SerializedName("userReacted") var isUserReacted: Boolean = false,
    @SerializedName("customTargeted")@LogField var isCustomTargeted: Boolean = false,
    @SerializedName("attachments")@LogField var attachments: MutableList<Attachment> = ArrayList(),
    @SerializedName("_comments")@LogField var comments: MutableList<Comment> = ArrayList(),
    @SerializedName("_reactions")@LogField var reactionsList: MutableList<LikesData> = ArrayList(),
    @SerializedName("sponsoredData") var sponsoredData: SponsoredData? = null,
    @SerializedName("templateData") var templateData: TemplateData? = null,
    @SerializedName("groupInfo")@LogField var groupInfo: PostGroupInfo? = null,
    @SerializedName("_targetGroups") var targetGroups: Array<String> = arrayOf(),
    @SerializedName("views") var viewsCount: Int = 0,
    @SerializedName("likes") var likesCount: Int = 0,
    @SerializedName("comments") var commentsCount: Int = 0,
    @SerializedName("readCount") var readCount: Int = 0,
    @SerializedName("reactions") var reactionsCount: Int = 0,
    @SerializedName("hashTags") var hashTags: MutableList<String> = ArrayList(),
    @SerializedName("lang") var lang: String? = "",
    @SerializedName("_transcode")@LogField var transcodeId: String = "",
    @SerializedName("translationStatus") var translationStatus: String = "",
    @SerializedName("canUnPin") var isCanUnPin: Boolean = true,
    @SerializedName("startIndex") var startIndex: Int = 0,
    @SerializedName("endIndex") var endIndex: Int = 0,
    @SerializedName("searchTextLocation") var searchTextLocation: String = "",
    @SerializedName("matchedText") var matchedText: String = "",
    @SerializedName("schemaVersion") var schemaVersion: Int = 0,
    @SerializedName("location") var location: String = "",
    @SerializedName("onAction") var onAction: String = "",
    @SerializedName("postVersion") var postVersion: Int = 0,
    @SerializedName("createdAt") var createdAt: Date? = null,
    @SerializedName("modifiedAt") var modifiedAt: Date? = null,
    @SerializedName("preferences") var preferences: SpotPreferences? = null,

    @LocalField
    var imageAttachments: List<Attachment> = emptyList(),
    @LocalField@LogField
    var _groupID: String? = null,
    @LocalField@LogField
    var isTranslated: Boolean = false,
    @LocalField@LogField
    var transcodeStatus: String? = null,
    @LocalField
    var postListingType: String = "NONE",
    @LocalField
    var postViewType: Int = -1, //used to store postView type
    @LocalField
    var isEdit: Boolean = false,
    @LocalField
    var isBotPostCreatedToServer: Boolean = false,
    @LocalField@LogField
    var isInSync: Boolean = false,
    @LocalField@LogField
    var uploadPercent: Int = 1,
    @LocalField@LogField
    var isUploadPaused: Boolean = false,
    @LocalField@LogField
    var isUploading: Boolean = false,
    @LocalField@LogField
    var isUploadedToServer: Boolean = false,
    @LocalField@LogField
    var isUploadLimitExceeded: Boolean = false,
    @LocalField@LogField
    var isFileExtensionNotSupported: Boolean = false,
    @LocalField@LogField
    var isPostCreatedToServer: Boolean = false,
    @LocalField
    var recentActivityText: String? = null,
    @LocalField
    var genericFeedData: BotPost? = null,
    @LocalField
    var userReaction: Int = 0,
    @LocalField
    var processedText: ProcessedText? = null,
    @LocalField
    var processedTextAdmin: ProcessedText? = null,
    @LocalField@LogField
    var isForReview: Boolean = false
) : Parcelable, Comparable<Post> {

    // Gives the first entry of targetGroups when there is one, and otherwise falls back to
    // _groupID, which may be null. For example, targetGroups ["g1", "g2"] yields "g1", and an
    // empty array with _groupID "g7" yields "g7".
    val groupId: String?
        get() {
            // The local copy means the emptiness check and the index read see the same array, even
            // if the var is reassigned between them.
            val targetGroups = targetGroups
             return if (targetGroups.isEmpty()) {
                _groupID
            } else 
                targetGroups[0]
        }

    // A negative result puts this post before other in an ascending sort. The rules apply in this
    // order: a missing modifiedAt comes first, then in-sync posts, then pinned posts, and only
    // then the date rule. For example, if this is pinned and other is not, neither is in sync and
    // both have modifiedAt, the pinned branch returns -1 and this post comes first.
    override fun compareTo(other: Post): Int {
        // This is read once per comparison, before the branches, so the cache is consulted even
        // when an early branch returns without using the value.
        val sortingOrder = sortingOrder

        // compare modified date
        return when {
            // A post that lacks modifiedAt is placed first; two such posts are equal. This check
            // must stay first, because every later branch dereferences modifiedAt with !!.
            this.modifiedAt == null -> if (other.modifiedAt == null) 0 else -1
            // Here only other lacks a date, so it goes ahead of this post, which mirrors the
            // branch above.
            other.modifiedAt == null -> 1
            // When both posts are in sync, pinning is ignored and only the date rule decides.
            other.isInSync && this.isInSync -> compareSortingOrder(other, sortingOrder)
            // An in-sync post goes ahead of any post that is not in sync, even a pinned one,
            // because this check comes before the pinned checks.
            this.isInSync -> -1
            other.isInSync -> 1
            // This branch is reached only when neither post is in sync and both have modifiedAt.
            other.isPinned || this.isPinned -> {
                // Two pinned posts fall back to the date rule. Otherwise, whichever side is pinned
                // goes first.
                if (other.isPinned && this.isPinned) compareSortingOrder(other, sortingOrder)
                else if (this.isPinned) -1
                else 1
            }
            else -> compareSortingOrder(other, sortingOrder)
        }
    }

    // Looks up the current spot in the singleton cache on every access. It returns null when there
    // is no current spot, the spot has no preferences, or ObjectHelper.isEmpty reports the
    // postSortingOrder as empty.
    private val sortingOrder: String?
        get() {
            var sortingOrder: String? = null
            val currentSpot = SpotHomeUtilsMemoryCache.getInstance().currentSpotInfo
            // The null check on preferences sits in the same condition as the !! dereferences, so
            // they run only after preferences was seen to be non-null.
            if (currentSpot?.preferences != null && !ObjectHelper.isEmpty(currentSpot.preferences!!.postSortingOrder))
                sortingOrder = currentSpot.preferences!!.postSortingOrder
            return sortingOrder
        }

    // Only "RECENT" selects createdAt, ordered newest first. A null, empty or any other value
    // orders by modifiedAt, newest first. For example, if this was modified at 10:00 and other at
    // 09:00, other.modifiedAt.compareTo(this.modifiedAt) is negative, so this post sorts first.
    private fun compareSortingOrder(other: Post, postSortingOrder: String?): Int {
        return when {
            // The !! here relies on compareTo having already returned for any post whose
            // modifiedAt is null. Calling this from anywhere that skips that check would throw on
            // a null date.
            ObjectHelper.isEmpty(postSortingOrder) -> other.modifiedAt!!.compareTo(this.modifiedAt!!)
            // A post that lacks createdAt is placed first, as one that lacks modifiedAt is; two
            // such posts are equal.
            ObjectHelper.isSame(postSortingOrder, "RECENT") -> nullsFirst(reverseOrder<Date>()).compare(this.createdAt, other.createdAt)
            else -> other.modifiedAt!!.compareTo(this.modifiedAt!!)
        }
    }

    // Two posts are equal only when their toString output matches character for character. That
    // output includes local upload and sync flags and the nested objects' own toString text, so a
    // field left out of toString is invisible to equality.
    override fun equals(other: Any?): Boolean {
        return this.toString() == other.toString()
    }

    // Equal posts render the same id in toString, so they share this hash. Posts with the same id
    // but different fields are unequal yet still collide.
    override fun hashCode(): Int {
        return id.hashCode()
    }

    // Every constructor property appears here, and equals depends on that. A new property must be
    // added to this text, or equals will not see it. targetGroups goes through contentToString so
    // that the array prints its entries rather than its identity.
    override fun toString(): String {
        return "Post(id='$id', spotId='$spotId', user=$user, type=$type, text=$text, content=$content, subtitle=$subtitle, " +
                "richText=$richText, contentRichText=$contentRichText, template='$template', deleted=$deleted, isPinned=$isPinned, isSpotlight=$isSpotlight, " +
                "isMarkedSpam=$isMarkedSpam, isHasPostOptions=$isHasPostOptions, isUserCommented=$isUserCommented, isUserLiked=$isUserLiked, isUserReacted=$isUserReacted, " +
                "isCustomTargeted=$isCustomTargeted, attachments=$attachments, comments=$comments, reactionsList=$reactionsList, sponsoredData=$sponsoredData, " +
                "templateData=$templateData, groupInfo=$groupInfo, targetGroups=${targetGroups.contentToString()}, viewsCount=$viewsCount, likesCount=$likesCount, " +
                "commentsCount=$commentsCount, readCount=$readCount, reactionsCount=$reactionsCount, hashTags=$hashTags, lang=$lang, transcodeId=$transcodeId, " +
                "translationStatus=$translationStatus, isCanUnPin=$isCanUnPin, startIndex=$startIndex, endIndex=$endIndex, searchTextLocation=$searchTextLocation, matchedText=$matchedText, " +
                "schemaVersion=$schemaVersion, location=$location, onAction=$onAction, postVersion=$postVersion, createdAt=$createdAt, modifiedAt=$modifiedAt, preferences=$preferences, " +
                "imageAttachments=$imageAttachments, _groupID=$_groupID, isTranslated=$isTranslated, transcodeStatus=$transcodeStatus, postListingType='$postListingType', " +
                "postViewType=$postViewType, isEdit=$isEdit, isBotPostCreatedToServer=$isBotPostCreatedToServer, isInSync=$isInSync, uploadPercent=$uploadPercent, " +
                "isUploadPaused=$isUploadPaused, isUploading=$isUploading, isUploadedToServer=$isUploadedToServer, isUploadLimitExceeded=$isUploadLimitExceeded, " +
                "isFileExtensionNotSupported=$isFileExtensionNotSupported, isPostCreatedToServer=$isPostCreatedToServer, recentActivityText=$recentActivityText, " +
                "genericFeedData=$genericFeedData, userReaction=$userReaction, processedText=$processedText, processedTextAdmin=$processedTextAdmin, isForReview=$isForReview)"
    }

    // A return of 0 tells Android the parcel holds no special objects, such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Layout rules: a nullable object is preceded by an int flag (0 for null, 1 for present), a
    // list by its size, and a Boolean is stored as an int, 1 or 0. createFromParcel reads the
    // fields back in exactly this sequence, so a field moved or added here must move or be added
    // at the same place there.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.id)
        dest.writeString(this.spotId)
        // The flag written here is read first by createFromParcel, which then either skips to the
        // next field or lets SpotUser.CREATOR consume the object.
        if (this.user == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.user!!.writeToParcel(dest, flags)
        }
        dest.writeString(this.type)
        dest.writeString(this.text)
        dest.writeString(this.content)
        dest.writeString(this.subtitle)
        if (this.richText == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.richText!!.writeToParcel(dest, flags)
        }
        if (this.contentRichText == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.contentRichText!!.writeToParcel(dest, flags)
        }
        dest.writeString(this.template)
        dest.writeInt(if (this.deleted) 1 else 0)
        dest.writeInt(if (this.isPinned) 1 else 0)
        dest.writeInt(if (this.isSpotlight) 1 else 0)
        dest.writeInt(if (this.isMarkedSpam) 1 else 0)
        dest.writeInt(if (this.isHasPostOptions) 1 else 0)
        dest.writeInt(if (this.isUserCommented) 1 else 0)
        dest.writeInt(if (this.isUserLiked) 1 else 0)
        dest.writeInt(if (this.isUserReacted) 1 else 0)
        dest.writeInt(if (this.isCustomTargeted) 1 else 0)
        // The size written first lets the reader build a MutableList of exactly that length,
        // filled by calling Attachment.CREATOR once per element. An empty list writes just 0.
        dest.writeInt(this.attachments.size)
        for (attachment in this.attachments) {
            attachment.writeToParcel(dest, flags)
        }
        dest.writeInt(this.comments.size)
        for (comment in this.comments) {
            comment.writeToParcel(dest, flags)
        }
        dest.writeInt(this.reactionsList.size)
        for (likesData in this.reactionsList) {
            likesData.writeToParcel(dest, flags)
        }
        if (this.sponsoredData == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.sponsoredData!!.writeToParcel(dest, flags)
        }
        if (this.templateData == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.templateData!!.writeToParcel(dest, flags)
        }
        if (this.groupInfo == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.groupInfo!!.writeToParcel(dest, flags)
        }
        // writeStringArray stores the length and then each string. createStringArray reads them
        // back, and the reader asserts the result is non-null with !!.
        dest.writeStringArray(this.targetGroups)
        dest.writeInt(this.viewsCount)
        dest.writeInt(this.likesCount)
        dest.writeInt(this.commentsCount)
        dest.writeInt(this.readCount)
        dest.writeInt(this.reactionsCount)
        // hashTags is written as a string list and read back through createStringArrayList into an
        // ArrayList.
        dest.writeStringList(this.hashTags)
        // lang is declared nullable, so the reader takes it back with readString and no !!.
        dest.writeString(this.lang)
        dest.writeString(this.transcodeId)
        dest.writeString(this.translationStatus)
        dest.writeInt(if (this.isCanUnPin) 1 else 0)
        dest.writeInt(this.startIndex)
        dest.writeInt(this.endIndex)
        dest.writeString(this.searchTextLocation)
        dest.writeString(this.matchedText)
        dest.writeInt(this.schemaVersion)
        dest.writeString(this.location)
        dest.writeString(this.onAction)
        dest.writeInt(this.postVersion)
        // Dates go through Java serialization, which also accepts null. The reader casts each
        // value back to Date?.
        dest.writeSerializable(this.createdAt)
        dest.writeSerializable(this.modifiedAt)
        if (this.preferences == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.preferences!!.writeToParcel(dest, flags)
        }
        // imageAttachments uses the same size-prefixed layout, but the reader rebuilds it as a
        // read-only List.
        dest.writeInt(this.imageAttachments.size)
        for (attachment in imageAttachments) {
            attachment.writeToParcel(dest, flags)
        }
        // _groupID and transcodeStatus may be null, so they are read back without !!.
        dest.writeString(this._groupID)
        dest.writeInt(if (this.isTranslated) 1 else 0)
        dest.writeString(this.transcodeStatus)
        dest.writeString(this.postListingType)
        dest.writeInt(this.postViewType)
        dest.writeInt(if (this.isEdit) 1 else 0)
        dest.writeInt(if (this.isBotPostCreatedToServer) 1 else 0)
        dest.writeInt(if (this.isInSync) 1 else 0)
        dest.writeInt(this.uploadPercent)
        dest.writeInt(if (this.isUploadPaused) 1 else 0)
        dest.writeInt(if (this.isUploading) 1 else 0)
        dest.writeInt(if (this.isUploadedToServer) 1 else 0)
        dest.writeInt(if (this.isUploadLimitExceeded) 1 else 0)
        dest.writeInt(if (this.isFileExtensionNotSupported) 1 else 0)
        dest.writeInt(if (this.isPostCreatedToServer) 1 else 0)
        dest.writeString(this.recentActivityText)
        // writeParcelable records the object's class name along with its data and handles null
        // itself, so no flag int is written here. The reader uses readParcelable with Post's class
        // loader to resolve that class.
        dest.writeParcelable(this.genericFeedData, flags)
        dest.writeInt(this.userReaction)
        if (this.processedText == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.processedText!!.writeToParcel(dest, flags)
        }
        if (this.processedTextAdmin == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.processedTextAdmin!!.writeToParcel(dest, flags)
        }
        // This is the last field in the layout. A new field has to be written and read at the same
        // position on both sides, or every read after it shifts.
        dest.writeInt(if (this.isForReview) 1 else 0)
    }

    // Android finds the creator through a static CREATOR field, and naming the companion object
    // CREATOR gives Post that field.
    companion object CREATOR : Parcelable.Creator<Post> {
        /**
         * Kotlin evaluates arguments in the order they are written, so the order of these named
         * arguments, not the constructor's declaration order, is the read sequence. It must match
         * writeToParcel field for field.
         */
        override fun createFromParcel(parcel: Parcel): Post {
            // readString()!! throws if a null string arrives. The writer supplies a string for
            // each of these because the matching properties are non-null.
            return Post(
                id = parcel.readString()!!,
                spotId = parcel.readString()!!,
                user = if (parcel.readInt() == 0) null else SpotUser.CREATOR.createFromParcel(parcel),
                type = parcel.readString()!!,
                text = parcel.readString()!!,
                content = parcel.readString()!!,
                subtitle = parcel.readString()!!,
                richText = if (parcel.readInt() == 0) null else parcelableCreator<RichText>().createFromParcel(parcel),
                contentRichText = if (parcel.readInt() == 0) null else parcelableCreator<RichText>().createFromParcel(parcel),
                template = parcel.readString()!!,
                deleted = parcel.readInt() != 0,
                isPinned = parcel.readInt() != 0,
                isSpotlight = parcel.readInt() != 0,
                isMarkedSpam = parcel.readInt() != 0,
                isHasPostOptions = parcel.readInt() != 0,
                isUserCommented = parcel.readInt() != 0,
                isUserLiked = parcel.readInt() != 0,
                isUserReacted = parcel.readInt() != 0,
                isCustomTargeted = parcel.readInt() != 0,
                attachments = MutableList(parcel.readInt()) { Attachment.CREATOR.createFromParcel(parcel) },
                comments = MutableList(parcel.readInt()) { Comment.CREATOR.createFromParcel(parcel) },
                reactionsList = MutableList(parcel.readInt()) { LikesData.CREATOR.createFromParcel(parcel) },
                sponsoredData = if (parcel.readInt() == 0) null else parcelableCreator<SponsoredData>().createFromParcel(parcel),
                templateData = if (parcel.readInt() == 0) null else TemplateData.CREATOR.createFromParcel(parcel),
                groupInfo = if (parcel.readInt() == 0) null else PostGroupInfo.CREATOR.createFromParcel(parcel),
                targetGroups = parcel.createStringArray()!!,
                viewsCount = parcel.readInt(),
                likesCount = parcel.readInt(),
                commentsCount = parcel.readInt(),
                readCount = parcel.readInt(),
                reactionsCount = parcel.readInt(),
                hashTags = parcel.createStringArrayList()!!,
                lang = parcel.readString(),
                transcodeId = parcel.readString()!!,
                translationStatus = parcel.readString()!!,
                isCanUnPin = parcel.readInt() != 0,
                startIndex = parcel.readInt(),
                endIndex = parcel.readInt(),
                searchTextLocation = parcel.readString()!!,
                matchedText = parcel.readString()!!,
                schemaVersion = parcel.readInt(),
                location = parcel.readString()!!,
                onAction = parcel.readString()!!,
                postVersion = parcel.readInt(),
                createdAt = parcel.readSerializable() as Date?,
                modifiedAt = parcel.readSerializable() as Date?,
                preferences = if (parcel.readInt() == 0) null else SpotPreferences.CREATOR.createFromParcel(parcel),
                imageAttachments = List(parcel.readInt()) { Attachment.CREATOR.createFromParcel(parcel) },
                _groupID = parcel.readString(),
                isTranslated = parcel.readInt() != 0,
                transcodeStatus = parcel.readString(),
                postListingType = parcel.readString()!!,
                postViewType = parcel.readInt(),
                isEdit = parcel.readInt() != 0,
                isBotPostCreatedToServer = parcel.readInt() != 0,
                isInSync = parcel.readInt() != 0,
                uploadPercent = parcel.readInt(),
                isUploadPaused = parcel.readInt() != 0,
                isUploading = parcel.readInt() != 0,
                isUploadedToServer = parcel.readInt() != 0,
                isUploadLimitExceeded = parcel.readInt() != 0,
                isFileExtensionNotSupported = parcel.readInt() != 0,
                isPostCreatedToServer = parcel.readInt() != 0,
                recentActivityText = parcel.readString(),
                genericFeedData = parcel.readParcelable(Post::class.java.classLoader),
                userReaction = parcel.readInt(),
                processedText = if (parcel.readInt() == 0) null else parcelableCreator<ProcessedText>().createFromParcel(parcel),
                processedTextAdmin = if (parcel.readInt() == 0) null else parcelableCreator<ProcessedText>().createFromParcel(parcel),
                isForReview = parcel.readInt() != 0,
            )
        }

        /**
         * The array starts with every slot null. Its elements are filled as entries are read from
         * the parcel.
         */
        override fun newArray(size: Int): Array<Post?> {
            return arrayOfNulls(size)
        }
    }
}
