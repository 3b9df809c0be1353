package com.garrivik.milestone.translate

import com.garrivik.base.quilltospan.data.ProcessedText
import com.garrivik.milestone.core.feed.ActivityFeedRepository
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.core.user.models.UserCreate
import com.garrivik.milestone.data.TalkDatabase
import com.garrivik.milestone.events.BusProvider
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.prefs.PreferenceManager
import com.garrivik.milestone.translate.events.LanguageSuccessEvent
import com.garrivik.milestone.translate.models.Languages
import com.garrivik.milestone.utils.ExcludeGenerated
import com.garrivik.milestone.utils.ObjectHelper
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.Locale

/**
 * Holds one shared instance; database reads and writes run on coroutineDispatcher.
 */
class TranslateRepository(private val talkDatabase: TalkDatabase, private val coroutineDispatcher: CoroutineDispatcher) 

{
  companion object {

    @Volatile
    private var mInstance: TranslateRepository? = null

    fun createInstance(talkDatabase: TalkDatabase, coroutineDispatcher: CoroutineDispatcher): TranslateRepository {
        if (mInstance == null) {
            synchronized(TranslateRepository::class.java) {
                mInstance = TranslateRepository(talkDatabase, coroutineDispatcher)
            }
        }
        return mInstance!!
    }

    fun getInstance(): TranslateRepository {
        // Without a prior createInstance call, builds one on the default database and
        // Dispatchers.IO.
        return mInstance ?: createInstance(TalkDatabase.getInstance(), Dispatchers.IO)
    }

    fun clearInstance() {
        // The next getInstance call builds a fresh instance.
        mInstance = null
    }
  }

    @ExcludeGenerated
    fun getActivityFeedRepository(): ActivityFeedRepository {
        return ActivityFeedRepository.getInstance()
    }

    /**
     * Collects each line's textForTranslation in block order; blocks with an empty line list add
     * nothing.
     */
    private fun addProcessedText(list: ArrayList<String?>, processedText: ProcessedText){
        processedText.blockList.forEach(){ block ->
            if(ObjectHelper.isNotEmpty(block.lineList)){
                block.lineList.forEach(){ line ->
                    addNullSafe(list, line.textForTranslation)
                }
            }
        }
    }

     private suspend fun setTranslatedText(processedText: ProcessedText, targetLanguage: String){
            if(ObjectHelper.isNotEmpty(processedText) && ObjectHelper.isNotEmpty(processedText.blockList)){
                processedText.blockList.forEach(){ block ->
                    if(ObjectHelper.isNotEmpty(block.lineList)){
                        block.lineList.forEach(){ line ->
                            val translatedText = getTranslatedText(line.textForTranslation, targetLanguage)
                            // A null translation leaves that line's existing translatedText
                            // unchanged; return@forEach skips only this line, and the remaining
                            // lines still get translated.
                            translatedText?.let{
                                line.translatedText = translatedText
                            }?: return@forEach
                        }
                    }
                }
            }
        }

     /**
      * The result holds at most one entry and is empty when the comment text is empty.
      */
     fun addingCommentValueToList(comment: Comment): ArrayList<String?>{
        val list = ArrayList<String?>()
        if(!ObjectHelper.isEmpty(comment.text)){
            addNullSafe(list, comment.text)
        }
        return list
    }

     fun addingChatValueToList(chats: Chats): ArrayList<String?>{
        val list = ArrayList<String?>()
        if(!ObjectHelper.isEmpty(chats.text)){
            addNullSafe(list, chats.text)
        }
        return list
    }

    // Posts the cached languages if present, otherwise requests them from the service
    suspend fun fetchSupportedLanguage(targetLanguage: String) {
        val languages: Ref.ObjectRef<List<Languages>> = Ref.ObjectRef()
        val job = CoroutineScope(coroutineDispatcher).async {
            languages.element = talkDatabase.languagesDao().getAllLanguages()
        }
        // Awaiting ensures languages.element is assigned before it is checked below.
        job.await()
        if(!ObjectHelper.isEmpty(languages.element)){
            BusProvider.getInstance().post(languages.element?.let { LanguageSuccessEvent(it) })
        } else {
            getTranslateService().fetchTranslateLanguages(targetLanguage)
        }
    }

    fun saveSupportedLanguage(languagesModels: List<Languages>) {
        languagesModels.forEach {
            // Marks as selected only the language whose code equals the stored inline code.
            it.selected = PreferenceManager.getInlineLangCode() == it.language
            // Each insert runs in its own coroutine and is not awaited, so this method returns
            // before the rows are written.
            CoroutineScope(coroutineDispatcher).launch {
                talkDatabase.languagesDao().insert(it)
            }
        }
    }

    fun updateSupportedLanguage(selectedLangCode: String) {
        CoroutineScope(coroutineDispatcher).launch {
            // These steps run in sequence in one coroutine, so the reset finishes before the new
            // code is marked and cached translations are cleared.
            talkDatabase.languagesDao().updateSupportedLanguage(false, true)
            talkDatabase.languagesDao().updateSupportedInlineLanguage(selectedLangCode, true)
            talkDatabase.translationDao().deleteAll()
        }
    }

    @ExcludeGenerated
    fun getTranslateService(): TranslateService{
        return TranslateService.getInstance()
    }

    fun getCurrentInlineLanguageCode(): String?{
        val languages: Ref.ObjectRef<Languages> = Ref.ObjectRef()
        CoroutineScope(coroutineDispatcher).launch {
            languages.element = talkDatabase.languagesDao().getSelectedLanguage()
        }
        return if(ObjectHelper.isEmpty(languages.element)) getUserInfo()?.language
        else languages.element?.language
    }

    @ExcludeGenerated
    fun getUserInfo(): UserCreate? {
        return UserRepository.getInstance().userInfo
    }

    suspend fun getCurrentInlineLanguageName(): String?{
        val languages: Ref.ObjectRef<Languages> = Ref.ObjectRef()
        val job = CoroutineScope(coroutineDispatcher).async {
            languages.element = talkDatabase.languagesDao().getSelectedLanguage()
        }
        job.await()
        // Without a selected row, uses the English name of the stored code, e.g. "fr" gives
        // "French".
        return if(ObjectHelper.isEmpty(languages.element)) Locale(PreferenceManager.getInlineLangCode()).getDisplayLanguage(Locale.ENGLISH)
        else languages.element?.name
    }

}
