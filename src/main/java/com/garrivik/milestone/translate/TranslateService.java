package com.garrivik.milestone.translate;

import com.google.gson.JsonObject;
import com.garrivik.milestone.AppHolder;
import com.garrivik.milestone.BaseApplication;
import com.garrivik.milestone.core.parser.ApiParser;
import com.garrivik.milestone.core.parser.BaseApiService;
import com.garrivik.milestone.events.BusProvider;
import com.garrivik.milestone.logger.SCLogsManager;
import com.garrivik.milestone.translate.events.LanguageSuccessEvent;
import com.garrivik.milestone.translate.events.TranslateSuccessEvent;
import com.garrivik.milestone.translate.models.Language;
import com.garrivik.milestone.translate.models.Translate;
import com.garrivik.milestone.translate.parser.LanguageParser;
import com.garrivik.milestone.translate.parser.TranslateParser;
import com.garrivik.milestone.utils.thread.background.GarriVikBackgroundThread;

import java.util.List;

/**
 * This is translate service class that implements ITranslateService and extends BaseApiService
 */
public class TranslateService extends BaseApiService implements ITranslateService
{
    /**
     * volatile is needed for the double-checked locking in getInstance. Without it, a thread could
     * read a non-null reference before the constructor's writes are visible to it.
     */
    private static volatile TranslateService mInstance = null;

    /**
     * Default private constructor for TranslateService
     */
    private TranslateService()
    {
        // Empty Constructor
    }

    /***
     * Get instance of TranslateService. DCL approach used.
     *
     * @return instance
     */
    public static TranslateService getInstance()
    {
        // The first check is unsynchronized, so calls after creation take no lock.
        if(mInstance == null)
        {
            synchronized (TranslateService.class)
            {
                // Checked again inside the lock because two threads can both pass the first check.
                // Only the first to enter creates the instance.
                if(mInstance == null)
                {
                    mInstance = new TranslateService();
                }
            }
        }
        return mInstance;
    }

    /**
     * Method to add ITranslateService interface to serviceMap
     *
     * @param path
     * @param service
     */
    @Override
    public void addApiService(String path, ITranslateService service)
    {
        // The first registration for a path wins, and later calls with the same path leave the map
        // unchanged. Both fetch methods call this on every request, so only the first call stores
        // an entry.
        if(serviceMap.containsKey(path))
        {
            return;
        }
        serviceMap.put(path, service);
    }

    /**
     * Method to parse success for any API call using the API Parser
     *
     * @param apiParser
     * @param responseObject
     * @param requestObject
     * @return
     */
    @Override
    public Object parseSuccess(ApiParser apiParser, JsonObject responseObject, JsonObject requestObject)
    {
        // Note the argument order is swapped here: the request object is passed before the
        // response object.
        return apiParser.parseSuccess(requestObject, responseObject, this);
    }

    /**
     * Method to parse error for any API call using the API Parser
     *
     * @param apiParser
     * @param responseObject
     * @return
     */
    @Override
    public Object parseError(ApiParser apiParser, JsonObject responseObject)
    {
        return apiParser.parseError(responseObject, this);
    }

    /**
     * Method to fetch translations for requested text
     *
     * @param stringList
     * @param targetLanguage
     */
    @Override
    public void fetchTranslate(List<String> stringList, String targetLanguage, String postId, String commentId,
                               String replyId, String chatId)
    {
        JsonObject jsonObject = new JsonObject();
        // The key is resolved from a string resource whose id comes from configDetails. getString
        // throws if that id does not exist.
        jsonObject.addProperty("key",
                (AppHolder.getContext().getString(BaseApplication.configDetails.getGoogleServiceKey())));
        jsonObject.addProperty("isExternal", true);
        //Setting the target language in which we wish to translate the input text
        jsonObject.addProperty("target", targetLanguage);
        // With format html the translation service treats each q entry as HTML, so tags are kept
        // and special characters in results come back as HTML entities.
        jsonObject.addProperty("format", "html");
        jsonObject.add("q", convertToJsonArray(stringList));

        //Creating format of request body params for api call
        String path = "https://translation.googleapis.com/language/translate/v2";
        // Create a request object for the translate url
        JsonObject requestObject = getBaseRequestObject(path, null, 0, false);
        // Merge data along with authentication params in the request object
        requestObject = mergeJsonObjects(requestObject, jsonObject);

        // extras
        if (postId != null) requestObject.addProperty("extra_postId", postId);
        // Like postId, each id is added only when non-null, so a request carries only the extra_
        // keys for the ids it was given.
        if (commentId != null) requestObject.addProperty("extra_commentId", commentId);
        if (replyId != null) requestObject.addProperty("extra_replyId", replyId);
        if (chatId != null) requestObject.addProperty("extra_chatId", chatId);

        //Sending the request for information fetch
        addApiService(path, this);
        // The service and parser are registered for this exact path before sendRequest, so both
        // are in place when the request goes out.
        addApiParser(path, TranslateParser.getInstance());
        addPostCloudApiFlags(requestObject);
        sendRequest(requestObject);
    }

    @Override
    public void onTranslateResponseFailure()
    {
        return;
    }

    /**
     * Method to post a translate success event to app bus
     *
     * @param translate
     */
    @Override
    public void onTranslateResponseSuccess(Translate translate, String postId, String commentId,
                                           String replyId, String chatId, String target)
    {
        // Only the ids and target travel with TranslateSuccessEvent. The Translate result itself
        // is not put on the event.
        BusProvider.getInstance().post(new TranslateSuccessEvent(postId, commentId, replyId, chatId, target));
    }

    /**
     * Method to fetch list of languages supported by google translations API
     *
     * @param targetLanguage
     */
    @Override
    public void fetchTranslateLanguages(String targetLanguage)
    {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("key",
                (AppHolder.getContext().getString(BaseApplication.configDetails.getGoogleServiceKey())));
        jsonObject.addProperty("isExternal", true);
        //Setting the target language for the returned language names
        jsonObject.addProperty("target", targetLanguage);

        //Creating format of request body params for api call
        String path = "https://translation.googleapis.com/language/translate/v2/languages";
        // Create a request object for the languages url
        JsonObject requestObject = getBaseRequestObject(path, null, 0, false);
        // Merge data along with authentication params in the request object
        requestObject = mergeJsonObjects(requestObject, jsonObject);

        //Sending the request for information fetch
        addApiService(path, this);
        // The parser is keyed by the languages path, so it does not collide with TranslateParser,
        // which is registered under the translate path.
        addApiParser(path, LanguageParser.getInstance());
        addPostCloudApiFlags(requestObject);
        sendRequest(requestObject);
    }

    /**
     * Method to save the supported languages and post them to event bus in case of api success
     *
     * @param language
     */
    @Override
    public void onLanguageResponseSuccess(Language language)
    {
        // Saving and posting run on a background thread, not the caller's thread. The event is
        // therefore posted from that background thread.
        GarriVikBackgroundThread.runHeavyWeightTask(() -> {

            if (language != null) {
                // The save call is made before the event is posted.
                TranslateRepository.Companion.getInstance().saveSupportedLanguage(language.getlanguages());

                BusProvider.getInstance().post(new LanguageSuccessEvent(language.getlanguages()));
            } else {
                // On a null model no event is posted, so subscribers receive nothing for this
                // response.
                SCLogsManager.getSCLogger().logWarn("languageModel is null");
            }
        });
    }

    /**
     * Method to handle API failure for Languages API
     */
    @Override
    public void onLanguageResponseFailure()
    {

    }
}
