/*
 * Provides the single handler for IMAGE offline requests, registering its priority and type with
 * the base class in init. handleRequest skips a request whose id FileUploadUtils already reports
 * as executing. Otherwise it marks the id as executing, parses the request JSON into a
 * FileUploaderModel with the shared Gson instance, and starts the upload through
 * FileUploadManager.
 */
package com.garrivik.milestone.service.refactor.request_type

import com.google.gson.JsonObject
import com.garrivik.milestone.core.data.OfflineRequest
import com.garrivik.milestone.core.parser.JsonParseUtils
import com.garrivik.milestone.logger.Logger
import com.garrivik.milestone.utils.refactor.file_uploader.FileUploadManager
import com.garrivik.milestone.utils.refactor.file_uploader.FileUploadUtils
import com.garrivik.milestone.utils.refactor.file_uploader.models.FileUploaderModel

/**
 * Concrete implementation of ReqeustType for Image Api
 *
 */
class ImageRequestType private constructor() : BaseRequestType(), RequestType {

    companion object {

        const val PRIORITY = 3

        @JvmStatic
        val TYPE = "IMAGE"

        @Volatile
        private var mInstance : ImageRequestType? = null

        @JvmStatic
        val instance: ImageRequestType?
            get() {
                // Same double-checked singleton creation as the GET handler, so init registers
                // this type only once.
                if (mInstance == null) {
                    synchronized(ImageRequestType::class.java) {
                        if (mInstance == null) {
                            mInstance = ImageRequestType()
                        }
                    }
                }
                return mInstance
            }
    }

    init {
        mapRequestPriorityWithType(PRIORITY, TYPE)
        mapRequestTypeWithService(TYPE, this)
    }

    override fun executePendingRequests() {
        executeRequestsByType(TYPE)
    }

    override fun handleRequest(requestJsonObject: JsonObject?, offlineRequest: OfflineRequest?) {

        // A null offlineRequest throws here, before any upload state is touched.
        val isRequestInProgress = FileUploadUtils.getInstance().isExecutingRequest(offlineRequest!!.requestId)

        Logger.d(" handleRequest isRequestInProgress$isRequestInProgress")
        // Repeated calls for an id that is already uploading return without starting a second
        // upload.
        if (isRequestInProgress) {
            return
        }
        // Marks the id before parsing and uploading, so a call that overlaps this one sees it as
        // in progress.
        FileUploadUtils.getInstance().executeRquest(offlineRequest.requestId)
        //make FileModel object from request json object and start file upload
        val fileModel = JsonParseUtils.getGson().fromJson(requestJsonObject.toString(),
                FileUploaderModel::class.java)
        FileUploadManager.getInstance().uploadFileToServer(fileModel)
    }
}
