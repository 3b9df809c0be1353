/*
 * Posts, chats, users, languages, translations and a spot's web apps are written to TalkDatabase
 * through their repositories or DAOs and read back, and each test checks that the read matches the
 * write. Every test except the apps test runs inside runBlocking and calls suspend functions
 * directly. The chat test goes through awaitList, which reads again until the background write is
 * there. The apps test builds WebAppRepository with its own dispatcher, which queues tasks in a
 * deque that the test drains itself, so it controls when each queued write runs.
 */
package com.garrivik.milestone.data

import com.garrivik.milestone.core.OfflineRequestRepository
import com.garrivik.milestone.core.chat.ChatRepository
import com.garrivik.milestone.core.spot.models.Spot
import com.garrivik.milestone.core.user.UserRepository
import com.garrivik.milestone.core.webapps.WebAppRepository
import com.garrivik.milestone.core.webapps.model.WebAppInfo
import com.garrivik.milestone.home.SpotHomeUtilsMemoryCache
import com.garrivik.milestone.home.feedslist.repository.ActivityPostsRepository
import com.garrivik.milestone.models.Attachment
import com.garrivik.milestone.models.Chats
import com.garrivik.milestone.models.Comment
import com.garrivik.milestone.models.Post
import com.garrivik.milestone.models.SpotUser
import com.garrivik.milestone.translate.models.Languages
import com.garrivik.milestone.translate.models.Translation
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import java.util.concurrent.LinkedBlockingDeque
import java.util.concurrent.TimeUnit

/**
 * Posts, chats and a spot's apps as the feed, the chat and the apps screens store them in TalkDatabase and read them back.
 * The app starts as it does on a device, so the Talk module's handlers give the database its
 * context and configuration.
 */
@RunWith(RobolectricTestRunner::class)
class TalkDatabaseTest {

    @Test
    fun aPostIsStoredWithItsAttachmentsCommentsAndRepliesAndReadBack() = runBlocking {
        val repository = ActivityPostsRepository.getInstance(TalkDatabase.getInstance(), OfflineRequestRepository.instance)
        val reply = Comment(id = "reply1", text = "Thanks", parentId = "comment1")
        val comment = Comment(id = "comment1", text = "Nice", replies = mutableListOf(reply))
        val photo = Attachment(id = "att1", attachmentUrl = "https://files.example/a.png", attachmentType = "image")
        val post = Post(id = "post1", spotId = "spot1", text = "Hello team", createdAt = Date(1000),
            modifiedAt = Date(2000), attachments = mutableListOf(photo), comments = mutableListOf(comment))

        repository.storePostInDb(post)
        // The read returns null when no row has this id, so the !! fails the test there rather
        // than at a later assertion.
        val stored = repository.getPostFromDb("post1")!!

        assertEquals("Hello team", stored.text)
        // The post was built without a listing type, yet it reads back as ACTIVITY.
        assertEquals("ACTIVITY", stored.postListingType)
        // The stored post keeps modifiedAt (2000), which differs from createdAt (1000), so the two
        // dates can't be swapped unnoticed.
        assertEquals(Date(2000), stored.modifiedAt)
        assertEquals(listOf("https://files.example/a.png"), stored.attachments.map { it.attachmentUrl })
        assertEquals("Nice", stored.comments.single().text)
        assertEquals("Thanks", stored.comments.single().replies.single().text)
    }

    @Test
    fun aConversationListsOnlyItsOwnChatsOldestFirst() = runBlocking {
        val chats = ChatRepository.instance
        // c2 is inserted before c1 but is newer, so the order read back shows a sort by modifiedAt
        // rather than insertion order.
        chats.insertChatList(listOf(
            Chats(id = "c2", channel = "spot1", sendersId = "bob", text = "second", modifiedAt = Date(2000)),
            Chats(id = "c1", channel = "spot1", sendersId = "bob", text = "first", modifiedAt = Date(1000)),
            Chats(id = "c3", channel = "spot1", sendersId = "carol", text = "other", modifiedAt = Date(1500))))

        val conversation = awaitList { chats.getChatList("spot1", "bob") }

        // c3 shares the channel but was sent by carol, so it is left out of bob's list even though
        // its modifiedAt (1500) falls between the other two.
        assertEquals(listOf("first", "second"), conversation.map { it?.text })
        assertEquals("other", chats.getChatFromDb("c3")?.text)
    }

    @Test
    fun theUserDirectorysStoredUsersAreReadBackWithTheirIds() = runBlocking {
        val users = UserRepository.instance
        users.saveUserList(listOf(SpotUser(id = "bob", spotId = "spot1", username = "Bob Brown"),
            SpotUser(id = "carol", spotId = "spot1", username = "Carol Cole")))

        // The ids are sorted because the test doesn't depend on the order in which the users are
        // read back.
        assertEquals(listOf("bob", "carol"), users.getAllUserList("spot1").map { it.id }.sorted())
    }

    @Test
    fun aLanguageOrTranslationSavedAgainKeepsTheStoredRow() = runBlocking {
        val languages = TalkDatabase.getInstance().languagesDao()
        languages.insert(Languages(language = "fr", name = "French", isSelected = true))
        // The second insert of "fr" has no isSelected set, is expected to return -1, and the first
        // row, still selected, is what the next line reads.
        assertEquals(-1L, languages.insert(Languages(language = "fr", name = "French")))
        assertEquals("fr", languages.getAllSelectedLanguages().language)

        val translations = TalkDatabase.getInstance().translationDao()
        translations.insertAll(listOf(Translation("Bonjour", "en", "Hello", "fr")))
        // The same source text and language pair sent again with another translation returns -1
        // for that row, and "Bonjour" remains stored.
        assertEquals(listOf(-1L), translations.insertAll(listOf(Translation("Salut", "en", "Hello", "fr"))))
        assertEquals("Bonjour", translations.getTranslatedText("Hello", "fr").translatedText)
    }

    @Test
    fun aSpotsAppsReplacedAsTheAppsTabDoesStayStoredWhicheverQueuedWriteRunsFirst() {
        // Background threads that take the newest task first, as busy ones may.
        val tasks = LinkedBlockingDeque<Runnable>()
        // The instance is cleared first so createInstance builds one with this test's dispatcher
        // rather than returning an existing one.
        WebAppRepository.clearInstance()
        // Each task handed to the dispatcher goes to the front of the deque, and pollFirst below
        // takes from the front, so newer tasks run before older ones.
        val apps = WebAppRepository.createInstance(TalkDatabase.getInstance(), Executor { tasks.addFirst(it) }.asCoroutineDispatcher())
        try {
            SpotHomeUtilsMemoryCache.getInstance().saveCurrentSpotInfo(Spot(id = "spot1"))
            // The apps tab removes the spot's rows, then saves the list it was sent.
            apps.deleteAppsFromDB("spot1")
            apps.saveWebListIntoDB(listOf(WebAppInfo(_id = "app1", name = "Expenses")))
            // Tasks queued while the loop runs also go to the front, so they run before any older
            // task left in the deque.
            while (tasks.isNotEmpty()) tasks.pollFirst()!!.run()
            // Room runs its writes one after another: this runs once both are done.
            val written = CountDownLatch(1)
            TalkDatabase.getInstance().transactionExecutor.execute { written.countDown() }
            // The 5 s bound keeps a stuck write from hanging the test; the assertion below then
            // decides the result.
            written.await(5, TimeUnit.SECONDS)

            // The app was saved without a spot id set here, yet it is read back under spot1.
            assertEquals(listOf("app1"), runBlocking { TalkDatabase.getInstance().webAppInfoDao().getAll("spot1") }.map { it._id })
        } finally {
            // The instance is cleared again so that later users of getInstance don't get the one
            // tied to this test's deque.
            WebAppRepository.clearInstance()
        }
    }

    // The repository writes chats in the background, so the read is repeated until they are there.
    private suspend fun <T> awaitList(read: suspend () -> List<T>): List<T> {
        // This allows up to 100 reads with 20 ms between them, about two seconds in all, before
        // the last read below.
        repeat(100) {
            val list = read()
            // Two is the number of chats the conversation test expects, so the first read with
            // both of them ends the wait.
            if (list.size >= 2) return list
            Thread.sleep(20)
        }
        // After the last try the list is returned as it is, even if it is short, and the caller's
        // assertion reports the mismatch.
        return read()
    }
}
