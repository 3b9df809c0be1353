/*
 * Holds Room type converters for many entity fields. A Date is stored as its epoch milliseconds,
 * while strings, string arrays and each other model or list of models are stored as JSON text and
 * parsed back. Room matches each converter to a column by its parameter and return types. All JSON
 * passes through serializationManager, whose Gson is built once per instance in the init block.
 * Both directions use that same Gson, so a field skipped when writing is also ignored when reading
 * and is left unset by Gson.
 */
package com.garrivik.milestone.data.converters

import androidx.room.TypeConverter
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.garrivik.base.quilltospan.data.ProcessedText
import com.garrivik.milestone.contact.ContactModel
import com.garrivik.milestone.core.parser.LocalFieldStrategy
import com.garrivik.milestone.core.spot.models.Config
import com.garrivik.milestone.core.spot.models.CustomFieldDetails
import com.garrivik.milestone.core.spot.models.Tokens
import com.garrivik.milestone.core.webapps.model.WebAppInfo
import com.garrivik.milestone.models.Action
import com.garrivik.milestone.models.CalendarData
import com.garrivik.milestone.models.LocationDetails
import com.garrivik.milestone.models.Poll
import com.garrivik.milestone.models.PostData
import com.garrivik.milestone.models.PostGroupInfo
import com.garrivik.milestone.models.RichText
import com.garrivik.milestone.models.SCLocation
import com.garrivik.milestone.models.SessionCookie
import com.garrivik.milestone.models.SponsoredData
import com.garrivik.milestone.models.SpotGroupPreferences
import com.garrivik.milestone.models.SpotPreferences
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.models.TemplateData
import com.garrivik.milestone.models.response.SCPermissions
import com.garrivik.milestone.quick_action.model.ActionCards
import com.garrivik.milestone.spotbots.models.BotPost
import java.lang.reflect.Modifier
import java.util.Date

class RoomDBConverters {

    /**
     * Created in init and used by every converter below; reassigning it changes how all later
     * conversions serialize and parse.
     */
    var serializationManager: SerializationManager
    init {
        // Replaces Gson's default exclusions, so final fields are skipped as well as transient and
        // static ones; Kotlin val properties compile to final fields and are therefore neither
        // written nor read.
        val gson: Gson = GsonBuilder()

            .excludeFieldsWithModifiers(
                Modifier.FINAL,
                Modifier.TRANSIENT,
                Modifier.STATIC
            )
            .setExclusionStrategies(LocalFieldStrategy())
            .create()

        // Each RoomDBConverters instance gets its own Gson, so its settings are fixed once this
        // block runs.
        serializationManager = SerializationManager(gson)
    }

    /**
     * Stores epoch milliseconds: a Date of 1500 ms gives 1500, and a null date gives 0.
     */
    @TypeConverter
    fun convertDateToLong(date: Date?): Long {
        return date?.time ?: 0
    }

    /**
     * A stored 0 reads back as the epoch Date(0), not null, and a null column yields the current
     * time, so a null written by convertDateToLong comes back as Date(0).
     */
    @TypeConverter
    fun convertLongToDate(date: Long?): Date {
        return if (date != null) {
            // Date(Long) treats the value as milliseconds since the epoch, so 60000 gives one
            // minute after the epoch.
            Date(date)
        } else {//no need to serialize deserialize for long and date
            Date()
        }
    }

    /**
     * A null list is written as the text null, not "[]", and convertStringToList reads that back
     * as an empty list.
     */
    @TypeConverter
    fun convertListToString(array: List<String>?): String? {
        return serializationManager.toJson(array)
    }

    /**
     * Never returns null: a null column, an empty string or the text null all give an empty list.
     */
    @TypeConverter
    fun convertStringToList(string: String?): List<String> {
        // The TypeToken subclass keeps the String element type for Gson; text that is not valid
        // JSON makes Gson throw instead of returning the fallback.
        val listType = object : TypeToken<List<String>>() {}.type
        return serializationManager.fromJson(string, listType) ?: emptyList()

    }

    /**
     * Writes "[]" for a null list, so reading the column gives an empty list; the web app, custom
     * field and location list writers below use the same pattern.
     */
    @TypeConverter
    fun convertActionCardsListToString(actionCardsList: List<ActionCards>?): String {
        return if (actionCardsList != null) {
            serializationManager.toJson(actionCardsList)
        } else {
            serializationManager.toJson(emptyList<ActionCards>())
        } ?: ""
    }

    @TypeConverter
    fun convertStringToActionCardsList(actionCardsList: String?): List<ActionCards> {
        // Elements are built as ActionCards because the TypeToken keeps the generic argument; a
        // null column or the text null returns an empty list.
        val listType = object : TypeToken<List<ActionCards>>() {}.type
        return serializationManager.fromJson(actionCardsList, listType) ?: emptyList()
    }

    @TypeConverter
    fun convertWebAppInfoListToString(webAppsList: List<WebAppInfo>?): String {
        return if (webAppsList != null) {
            serializationManager.toJson(webAppsList)
        } else {
            serializationManager.toJson(emptyList<WebAppInfo>())
        } ?: ""
    }

    @TypeConverter
    fun convertStringToWebAppInfoList(webAppsListString: String?): List<WebAppInfo> {
        val listType = object : TypeToken<List<WebAppInfo>>() {}.type
        return serializationManager.fromJson(webAppsListString, listType) ?: emptyList()
    }

    @TypeConverter
    fun convertCustomFieldDetailsToString(customFieldDetails: List<CustomFieldDetails>?): String {
        return if (customFieldDetails != null) {
            serializationManager.toJson(customFieldDetails)
        } else {
            serializationManager.toJson(emptyList<CustomFieldDetails>())
        } ?: ""
    }

    @TypeConverter
    fun convertStringToCustomFieldDetails(customFieldDetailsString: String?): List<CustomFieldDetails> {
        val listType = object : TypeToken<List<CustomFieldDetails>>() {}.type
        return serializationManager.fromJson(customFieldDetailsString, listType) ?: emptyList()
    }

    @TypeConverter
    fun convertSCLocationsToString(scLocations: List<SCLocation>?): String {
        return if (scLocations != null) {
            serializationManager.toJson(scLocations)
        } else {
            serializationManager.toJson(emptyList<SCLocation>())
        } ?: ""
    }

    @TypeConverter
    fun convertStringToSCLocation(scLocationsString: String?): List<SCLocation> {
        val listType = object : TypeToken<List<SCLocation>>() {}.type
        return serializationManager.fromJson(scLocationsString, listType) ?: emptyList()
    }

    /**
     * Single-object converters like this one write the text null for a null value; the matching
     * reader turns that text, or a null column, back into null.
     */
    @TypeConverter
    fun convertSessionCookieToString(sessionCookie: SessionCookie?): String {
        return serializationManager.toJson(sessionCookie) ?: ""
    }

    @TypeConverter
    fun convertStringToSessionCookie(sessionCookieString: String?): SessionCookie? {
        // Malformed JSON in the column makes Gson throw JsonSyntaxException, which propagates out
        // of the Room read instead of yielding null.
        return serializationManager.fromJson(sessionCookieString, SessionCookie::class.java)
    }

    @TypeConverter
    fun convertTokensToString(tokens: Tokens?): String {
        return serializationManager.toJson(tokens) ?: ""
    }

    @TypeConverter
    fun convertStringToTokens(tokensString: String?): Tokens? {
        return serializationManager.fromJson(tokensString, Tokens::class.java)
    }

    @TypeConverter
    fun convertSCPermissionsToString(scPermissions: SCPermissions?): String {
        return serializationManager.toJson(scPermissions) ?: ""
    }

    @TypeConverter
    fun convertStringToSCPermissions(scPermissionsString: String?): SCPermissions? {
        return serializationManager.fromJson(scPermissionsString, SCPermissions::class.java)
    }

    @TypeConverter
    fun convertConfigToString(config: Config?): String {
        return serializationManager.toJson(config) ?: ""
    }

    @TypeConverter
    fun convertStringToConfig(configString: String?): Config? {
        return serializationManager.fromJson(configString, Config::class.java)
    }

    @TypeConverter
    fun convertSpotUserToString(spotUser: SpotUser?): String {
        return serializationManager.toJson(spotUser) ?: ""
    }

    @TypeConverter
    fun convertStringToSpotUser(spotUserString: String?): SpotUser? {
        return serializationManager.fromJson(spotUserString, SpotUser::class.java)
    }

    @TypeConverter
    fun convertRichTextToString(richText: RichText?): String {
        return serializationManager.toJson(richText) ?: ""
    }

    @TypeConverter
    fun convertStringToRichText(richTextString: String?): RichText? {
        return serializationManager.fromJson(richTextString, RichText::class.java)
    }

    /**
     * Unlike the other list writers, this one has a non-null parameter, so no null case arises; an
     * empty list is written as "[]".
     */
    @TypeConverter
    fun convertActionsToString(customUserdetails: List<Action>): String {
        return serializationManager.toJson(customUserdetails) ?: ""
    }

    /**
     * Returns an empty list for a null column, so both directions stay non-null.
     */
    @TypeConverter
    fun convertStringToActions(customUserdetailsString: String?): List<Action> {
        val listType = object : TypeToken<List<Action>>() {}.type
        return serializationManager.fromJson(customUserdetailsString, listType) ?: emptyList()
    }

    @TypeConverter
    fun convertSponsoredDataToString(sponsoredData: SponsoredData?): String {
        return serializationManager.toJson(sponsoredData) ?: ""
    }

    @TypeConverter
    fun convertStringToSponsoredData(sponsoredDataString: String?): SponsoredData? {
        return serializationManager.fromJson(sponsoredDataString, SponsoredData::class.java)
    }

    @TypeConverter
    fun convertCalendarDataToString(calendarData: CalendarData?): String {
        return serializationManager.toJson(calendarData) ?: ""
    }

    @TypeConverter
    fun convertStringToCalendarData(calendarDataString: String?): CalendarData? {
        return serializationManager.fromJson(calendarDataString, CalendarData::class.java)
    }

    @TypeConverter
    fun convertTemplateDataToString(templateData: TemplateData?): String {
        return serializationManager.toJson(templateData) ?: ""
    }

    @TypeConverter
    fun convertStringToTemplateData(templateDataString: String?): TemplateData? {
        return serializationManager.fromJson(templateDataString, TemplateData::class.java)
    }

    @TypeConverter
    fun convertBotPostToString(botPost: BotPost?): String {
        return serializationManager.toJson(botPost) ?: ""
    }

    @TypeConverter
    fun convertStringToBotPost(botPostString: String?): BotPost? {
        return serializationManager.fromJson(botPostString, BotPost::class.java)
    }

    @TypeConverter
    fun convertProcessedTextToString(processedText: ProcessedText?): String {
        return serializationManager.toJson(processedText) ?: ""
    }

    @TypeConverter
    fun convertStringToProcessedText(processedTextString: String?): ProcessedText? {
        return serializationManager.fromJson(processedTextString, ProcessedText::class.java)
    }

    @TypeConverter
    fun convertPollToString(poll: Poll?): String {
        return serializationManager.toJson(poll) ?: ""
    }

    @TypeConverter
    fun convertStringToPoll(pollString: String?): Poll? {
        return serializationManager.fromJson(pollString, Poll::class.java)
    }


    /**
     * Writes a JSON array of the strings, such as ["a","b"]; a null array becomes the text null.
     */
    @TypeConverter
    fun convertArrayToString(array: Array<String>?): String? {
        return serializationManager.toJson(array)
    }

    @TypeConverter
    fun convertStringToArray(string: String?): Array<String> {
        // The Array<String> TypeToken makes Gson build a String array; a null column or the text
        // null falls back to the empty array from arrayOf().
        val listType = object : TypeToken<Array<String>>() {}.type
        return serializationManager.fromJson(string, listType) ?: arrayOf()
    }

    @TypeConverter
    fun convertContactModelToString(contactModel: ContactModel?): String {
        return serializationManager.toJson(contactModel) ?: ""
    }

    @TypeConverter
    fun convertStringToContactModel(processedTextString: String?): ContactModel? {
        return serializationManager.fromJson(processedTextString, ContactModel::class.java)
    }

    @TypeConverter
    fun convertLocationDetailsToString(locationDetails: LocationDetails?): String {
        return serializationManager.toJson(locationDetails) ?: ""
    }

    @TypeConverter
    fun convertStringToLocationDetails(locationDetailsString: String?): LocationDetails? {
        return serializationManager.fromJson(locationDetailsString, LocationDetails::class.java)
    }

    @TypeConverter
    fun convertPostGroupInfoToString(postGroupInfo: PostGroupInfo?): String {
        return serializationManager.toJson(postGroupInfo) ?: ""
    }

    @TypeConverter
    fun convertStringToPostGroupInfo(postGroupInfoString: String?): PostGroupInfo? {
        return serializationManager.fromJson(postGroupInfoString, PostGroupInfo::class.java)
    }

    /**
     * Unlike most list writers here, a null list becomes the text null rather than "[]";
     * convertStringToPostData still reads it back as an empty list.
     */
    @TypeConverter
    fun convertPostDataToString(postDataList: List<PostData>?): String {
        return serializationManager.toJson(postDataList) ?: ""
    }

    /**
     * Returns an empty list, never null, for a null column, empty text or the text null; malformed
     * text throws.
     */
    @TypeConverter
    fun convertStringToPostData(postDataString: String?): List<PostData> {
        val listType = object : TypeToken<List<PostData>>() {}.type
        return serializationManager.fromJson(postDataString, listType) ?: emptyList()
    }

    /**
     * Although the return type is String?, the single-argument toJson passes null on to Gson,
     * which produces text for it, so the column receives the text null rather than SQL NULL.
     */
    @TypeConverter
    fun convertSpotGroupPreferencesToString(preference: SpotGroupPreferences?): String? {
        return serializationManager.toJson(preference)
    }

    @TypeConverter
    fun convertStringToSpotGroupPreferences(string: String?): SpotGroupPreferences? {
        return serializationManager.fromJson(string, SpotGroupPreferences::class.java)
    }

    @TypeConverter
    fun convertSpotPreferencesToString(preference: SpotPreferences?): String? {
        return serializationManager.toJson(preference)
    }

    /**
     * Reading returns null both for a null column and for the stored text null, so the two
     * preference converters keep an absent preference absent.
     */
    @TypeConverter
    fun convertStringToSpotPreferences(string: String?): SpotPreferences? {
        return serializationManager.fromJson(string, SpotPreferences::class.java)
    }
}
