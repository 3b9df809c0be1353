package com.garrivik.milestone.translate;

import com.garrivik.milestone.core.parser.ApiService;
import com.garrivik.milestone.translate.models.Language;
import com.garrivik.milestone.translate.models.Translate;

import java.util.List;

/**
 * Interface extending ApiService to define method signatures for translate and language api service call.
 */
public interface ITranslateService extends ApiService
{
    /**
     * Api service to add the ITranslateService instance into ServiceMap
     *
     * @param path
     * @param service
     */
    void addApiService(String path, ITranslateService service);

    /**
     * Method initiate google api for translation
     *
     * @param stringList
     * @param targetLanguage
     * @param postId
     * @param commentId
     * @param replyId
     * @param chatId
     */
    void fetchTranslate(List<String> stringList, String targetLanguage, String postId, String commentId,
                        String replyId, String chatId);

    /**
     * Interface method for handling an error response for the translation API call. It takes no
     * ids, unlike onTranslateResponseSuccess, so the failing post, comment, reply or chat cannot
     * be identified from this call.
     */
    void onTranslateResponseFailure();

    /**
     * Interface method for handling success response for translation API call
     *
     * @param translate
     * @param postId
     * @param commentId
     * @param replyId
     * @param chatId
     * @param target
     */
    void onTranslateResponseSuccess(Translate translate, String postId, String commentId,
                                    String replyId, String chatId, String target);

    /**
     * Intermediate method to initiate google cloud api to fetch supported languages by translation API
     *
     * @param targetLanguage
     */
    void fetchTranslateLanguages(String targetLanguage);

    /**
     * Interface method for handling success response for languages API call
     *
     * @param language
     */
    void onLanguageResponseSuccess(Language language);

    /**
     * Interface method for handling error response for languages API call
     */
    void onLanguageResponseFailure();
}
