package com.garrivik.milestone.translate

import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.ObjectHelper

class TranslateRepository {

    /**
     * It will translate all text field values of post.
     */
    suspend fun getTranslatedPost(updatePost: Post, target: String): Post {
        // A post already marked translated comes back unchanged. This keeps fields from being
        // translated a second time, since the originals have been overwritten.
        if (updatePost.isTranslated()) {
            return updatePost
        }
        // Resolved before any field is changed, so the branch chosen below depends on the
        // untranslated post.
        val postType = activityFeedRepository.getPostType(updatePost)

        //content
        if (!ObjectHelper.isEmpty(updatePost.getContent())) {
            // A null translation replaces the field with an empty string, so the original content
            // is lost, not kept.
            updatePost.setContent(getTranslatedText(updatePost.getContent(), target) ?: "")
        }

        //text
        if (!ObjectHelper.isEmpty(updatePost.getText())) {
            updatePost.setText(getTranslatedText(updatePost.getText(), target) ?: "")
        }

        //subtitle
        if (!ObjectHelper.isEmpty(updatePost.getSubtitle())) {
            updatePost.setSubtitle(getTranslatedText(updatePost.getSubtitle(), target) ?: "")
        }

        //processed text
        if (ObjectHelper.isNotEmpty(updatePost.getProcessedText())) {
            if (ObjectHelper.isNotEmpty(updatePost.getProcessedText()?.blockList)) {
                updatePost.getProcessedText()?.blockList!!.forEach { posts ->
                    if (ObjectHelper.isNotEmpty(posts.lineList)) {
                        posts.lineList.forEach { textBlock ->
                            val tempText = textBlock.textForTranslation
                            val translatedText = getTranslatedText(tempText, target)
                            if (translatedText != null) {
                                // Processed-text blocks keep their source in textForTranslation
                                // and store the result separately. A null result leaves any
                                // earlier translatedText as it was.
                                textBlock.translatedText = translatedText
                            }
                        }
                    }
                }
            }
        }

        // Type codes that match no branch get only the common fields above. There is no else
        // branch.
        when (postType) {
            8, 6 -> {
                // nothing more to translate for these types
            }
            1, 5 -> {
                // For these types, processedTextAdmin is translated only when templateData is not
                // empty.
                if (!ObjectHelper.isEmpty(updatePost.templateData)) {
                    //description
                    if (!ObjectHelper.isEmpty(updatePost.templateData?.description)) {
                        updatePost.templateData?.description =
                            getTranslatedText(updatePost.templateData?.description, target) ?: ""
                    }

                    // title
                    if (!ObjectHelper.isEmpty(updatePost.templateData?.title)) {
                        updatePost.templateData?.title =
                            getTranslatedText(updatePost.templateData?.title, target) ?: ""
                    }

                    //processed text admin
                    if (ObjectHelper.isNotEmpty(updatePost.processedTextAdmin)) {
                        if (ObjectHelper.isNotEmpty(updatePost.processedTextAdmin?.blockList)) {
                            setTranslatedText(updatePost.processedTextAdmin!!, target)
                        }
                    }
                }

                if (!ObjectHelper.isEmpty(updatePost.sponsoredData)) {
                    if (!ObjectHelper.isEmpty(updatePost.sponsoredData?.actions)) {
                        for (action in updatePost.sponsoredData?.actions!!) {
                            //translate action data
                            if (!ObjectHelper.isEmpty(action.status)) {
                                action.status = getTranslatedText(action.status, target) ?: ""
                            }

                            if (!ObjectHelper.isEmpty(action.normalState)) {
                                action.normalState = getTranslatedText(action.normalState, target) ?: ""
                            }

                            if (!ObjectHelper.isEmpty(action.selectedState)) {
                                action.selectedState = getTranslatedText(action.selectedState, target) ?: ""
                            }
                        }
                    }
                }
            }
            15, 16, 0 -> {
                // nothing more to translate for these types
            }
            // This branch needs non-null templateData and linkData. The !! throws before any link
            // field is translated, and the post is not marked translated.
            9 -> {
                //link description
                if (!ObjectHelper.isEmpty(updatePost.templateData?.linkData!!.description)) {
                    updatePost.templateData?.linkData!!.description = getTranslatedText(
                        updatePost.templateData?.linkData!!.description, target) ?: ""
                }

                //link title
                if (!ObjectHelper.isEmpty(updatePost.templateData?.linkData!!.title)) {
                    updatePost.templateData?.linkData!!.title = getTranslatedText(
                        updatePost.templateData?.linkData!!.title, target) ?: ""
                }

                //processed text admin
                if (ObjectHelper.isNotEmpty(updatePost.processedTextAdmin)) {
                    if (ObjectHelper.isNotEmpty(updatePost.processedTextAdmin?.blockList)) {
                        setTranslatedText(updatePost.processedTextAdmin!!, target)
                    }
                }

                //description
                if (!ObjectHelper.isEmpty(updatePost.templateData?.description)) {
                    updatePost.templateData?.description =
                        getTranslatedText(updatePost.templateData?.description, target) ?: ""
                }

                // title
                if (!ObjectHelper.isEmpty(updatePost.templateData?.title)) {
                    updatePost.templateData?.title =
                        getTranslatedText(updatePost.templateData?.title, target) ?: ""
                }
            }
            3 -> {
                // nothing more to translate for this type
            }
            // Unlike types 1 and 5, processedTextAdmin here is translated even when templateData
            // is empty.
            22, 4, 2 -> {
                if (!ObjectHelper.isEmpty(updatePost.templateData)) {
                    //text
                    if (!ObjectHelper.isEmpty(updatePost.templateData?.text)) {
                        updatePost.templateData?.text =
                            getTranslatedText(updatePost.templateData?.text, target) ?: ""
                    }

                    //description
                    if (!ObjectHelper.isEmpty(updatePost.templateData?.description)) {
                        updatePost.templateData?.description =
                            getTranslatedText(updatePost.templateData?.description, target) ?: ""
                    }

                    // title
                    if (!ObjectHelper.isEmpty(updatePost.templateData?.title)) {
                        updatePost.templateData?.title =
                            getTranslatedText(updatePost.templateData?.title, target) ?: ""
                    }
                }

                //processed text admin
                if (ObjectHelper.isNotEmpty(updatePost.processedTextAdmin)) {
                    if (ObjectHelper.isNotEmpty(updatePost.processedTextAdmin?.blockList)) {
                        setTranslatedText(updatePost.processedTextAdmin!!, target)
                    }
                }

                // Sponsored action labels are translated the same way in types 1, 5, 22, 4, 2 and
                // 18. A null result clears each label to an empty string.
                if (!ObjectHelper.isEmpty(updatePost.sponsoredData)) {
                    if (!ObjectHelper.isEmpty(updatePost.sponsoredData?.actions)) {
                        for (action in updatePost.sponsoredData!!.actions) {
                            //translate action data
                            if (!ObjectHelper.isEmpty(action.status)) {
                                action.status = getTranslatedText(action.status, target) ?: ""
                            }

                            if (!ObjectHelper.isEmpty(action.normalState)) {
                                action.normalState = getTranslatedText(action.normalState, target) ?: ""
                            }

                            if (!ObjectHelper.isEmpty(action.selectedState)) {
                                action.selectedState = getTranslatedText(action.selectedState, target) ?: ""
                            }
                        }
                    }
                }
            }
            18 -> {
                if (!ObjectHelper.isEmpty(updatePost.sponsoredData)) {
                    if (!ObjectHelper.isEmpty(updatePost.sponsoredData!!.actions)) {
                        for (action in updatePost.sponsoredData!!.actions) {
                            //translate action data
                            if (!ObjectHelper.isEmpty(action.status)) {
                                action.status = getTranslatedText(action.status, target) ?: ""
                            }

                            if (!ObjectHelper.isEmpty(action.normalState)) {
                                action.normalState = getTranslatedText(action.normalState, target) ?: ""
                            }

                            if (!ObjectHelper.isEmpty(action.selectedState)) {
                                action.selectedState = getTranslatedText(action.selectedState, target) ?: ""
                            }
                        }
                    }
                }

                if (!ObjectHelper.isEmpty(updatePost.templateData)) {
                    //primary data
                    if (!ObjectHelper.isEmpty(updatePost.templateData?.primaryData)) {
                        for (orderData in updatePost.templateData!!.primaryData!!) {
                            if (!ObjectHelper.isEmpty(orderData.data)) {
                                for (data in orderData.data) {
                                    // Only entries flagged for translation are sent. Other keys
                                    // and values stay in the source language.
                                    if (data.translate) {
                                        if (!ObjectHelper.isEmpty(data.key)) {
                                            // The result is assigned without an empty-string
                                            // fallback, so a null translation leaves key null.
                                            data.key = getTranslatedText(data.key, target)
                                        }
                                        if (!ObjectHelper.isEmpty(data.value)) {
                                            // Same as key: a null translation leaves value null.
                                            data.value = getTranslatedText(data.value, target)
                                        }
                                    }
                                }
                            }
                        }
                    }

                    //secondary data
                    if (!ObjectHelper.isEmpty(updatePost.templateData?.secondaryData)) {
                        for (orderData in updatePost.templateData!!.secondaryData!!) {
                            if (!ObjectHelper.isEmpty(orderData.data)) {
                                for (data in orderData.data) {
                                    if (data.translate) {
                                        if (!ObjectHelper.isEmpty(data.key)) {
                                            // Secondary data follows the same rules as primary
                                            // data. Only flagged entries are translated, and a
                                            // null result is stored as null.
                                            data.key = getTranslatedText(data.key, target)
                                        }
                                        if (!ObjectHelper.isEmpty(data.value)) {
                                            data.value = getTranslatedText(data.value, target)
                                        }
                                    }
                                }
                            }
                        }
                    }

                    //status text
                    if (!ObjectHelper.isEmpty(updatePost.templateData?.statusData)) {
                        if (!ObjectHelper.isEmpty(updatePost.templateData?.statusData!!.statusText)) {
                            updatePost.templateData?.statusData!!.statusText = getTranslatedText(
                                updatePost.templateData?.statusData!!.statusText, target) ?: ""
                        }
                    }
                }
            }
        }

        // Set only after every field has been handled. If a call throws partway, the flag stays
        // false, and a later call translates the already-changed fields again.
        updatePost.isTranslated = true
        return updatePost
    }
}
