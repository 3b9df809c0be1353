package com.garrivik.milestone.translate

import com.garrivik.milestone.models.Post
import com.garrivik.milestone.utils.ObjectHelper.isEmpty

class TranslateRepository {

    /**
     * Returns the same post with its text fields replaced by getNonTranslatedText results for the
     * given source. Returns null if the translation count check is true or any single replacement
     * yields null.
     */
    suspend fun getNonTranslatedPost(updatePost: Post, source: String?): Post? {
        var postType: Int?
        var post = updatePost
        // When this is true the method returns before touching any field, so the post stays
        // unchanged.
        if (getTranslationCount()) {
            return null
        }
        // The type is read before any field changes, so replacing content, text or subtitle cannot
        // change which branch runs.
        postType = activityFeedRepository.getPostType(post)
        // Empty fields are skipped without a call, so a post with no text passes through with only
        // its translated flag changed.
        if (!isEmpty(post.content)) {
            getNonTranslatedText(post.content, source)?.let {
                post.content = it
            } ?: run { return null }
        }
        if (!isEmpty(post.text)) {
            getNonTranslatedText(post.text, source)?.let {
                post.text = it
            } ?: run { return null }
        }
        if (!isEmpty(post.subtitle)) {
            getNonTranslatedText(post.subtitle, source)?.let {
                post.subtitle = it
            } ?: run { return null }
        }
        // A null postType matches no branch, so only content, text and subtitle are processed.
        when (postType) {
            // For these types, only the three common fields above are replaced.
            8, 6 -> {
            }
            1, 5 -> {
                //Translate Text description
                if (!isEmpty(post.templateData)) {
                    if (!isEmpty(post.templateData?.description)) {
                        getNonTranslatedText(post.templateData?.description, source)?.let {
                            post.templateData?.description = it
                        } ?: run { return null }
                    }
                    if (!isEmpty(post.templateData?.title)) {
                        getNonTranslatedText(post.templateData?.title, source)?.let {
                            post.templateData?.title = it
                        } ?: run { return null }
                    }
                }
                if (!isEmpty(post.sponsoredData)) {
                    if (!isEmpty(post.sponsoredData?.actions)) {
                        // Each action has status, normalState and selectedState replaced in that
                        // order. An empty field is skipped rather than treated as a failure.
                        for (action in post.sponsoredData!!.actions) {
                            if (!isEmpty(action.status)) {
                                getNonTranslatedText(action.status, source)?.let {
                                    action.status = it
                                } ?: run { return null }
                            }
                            if (!isEmpty(action.normalState)) {
                                getNonTranslatedText(action.normalState, source)?.let {
                                    action.normalState = it
                                } ?: run { return null }
                            }
                            if (!isEmpty(action.selectedState)) {
                                getNonTranslatedText(action.selectedState, source)?.let {
                                    action.selectedState = it
                                } ?: run { return null }
                            }
                        }
                    }
                }
            }
            15, 16, 0 -> {
            }
            9 -> {
                // Link preview: title and description of the embedded link, then of the template
                if (!isEmpty(post.templateData?.linkData!!.description)) {
                    getNonTranslatedText(post.templateData?.linkData!!.description, source)?.let {
                        post.templateData?.linkData!!.description = it
                    } ?: run { return null }
                }
                if (!isEmpty(post.templateData?.linkData!!.title)) {
                    getNonTranslatedText(post.templateData?.linkData!!.title, source)?.let {
                        post.templateData?.linkData!!.title = it
                    } ?: run { return null }
                }
                if (!isEmpty(post.templateData?.description)) {
                    getNonTranslatedText(post.templateData?.description, source)?.let {
                        post.templateData?.description = it
                    } ?: run { return null }
                }
                if (!isEmpty(post.templateData?.title)) {
                    getNonTranslatedText(post.templateData?.title, source)?.let {
                        post.templateData?.title = it
                    } ?: run { return null }
                }
            }
            3 -> {
            }
            4, 2 -> {
                // The template's text, description and title are processed only when templateData
                // itself is non-empty.
                if (!isEmpty(post.templateData)) {
                    if (!isEmpty(post.templateData?.text)) {
                        getNonTranslatedText(post.templateData?.text, source)?.let {
                            post.templateData?.text = it
                        } ?: run { return null }
                    }
                    if (!isEmpty(post.templateData?.description)) {
                        getNonTranslatedText(post.templateData?.description, source)?.let {
                            post.templateData?.description = it
                        } ?: run { return null }
                    }
                    if (!isEmpty(post.templateData?.title)) {
                        getNonTranslatedText(post.templateData?.title, source)?.let {
                            post.templateData?.title = it
                        } ?: run { return null }
                    }
                }
                if (!isEmpty(post.sponsoredData)) {
                    if (!isEmpty(post.sponsoredData?.actions)) {
                        for (action in post.sponsoredData!!.actions) {
                            if (!isEmpty(action.status)) {
                                getNonTranslatedText(action.status, source)?.let {
                                    action.status = it
                                } ?: run { return null }
                            }
                            if (!isEmpty(action.normalState)) {
                                getNonTranslatedText(action.normalState, source)?.let {
                                    action.normalState = it
                                } ?: run { return null }
                            }
                            if (!isEmpty(action.selectedState)) {
                                getNonTranslatedText(action.selectedState, source)?.let {
                                    action.selectedState = it
                                } ?: run { return null }
                            }
                        }
                    }
                }
            }
            // Action labels are processed before template data, so a failure in the template lists
            // leaves the actions already replaced.
            18 -> {
                //Translate Sponsored Data and other data
                if (!isEmpty(post.sponsoredData)) {
                    if (!isEmpty(post.sponsoredData?.actions)) {
                        for (action in post.sponsoredData!!.actions) {
                            if (!isEmpty(action.status)) {
                                getNonTranslatedText(action.status, source)?.let {
                                    action.status = it
                                } ?: run { return null }
                            }
                            if (!isEmpty(action.normalState)) {
                                getNonTranslatedText(action.normalState, source)?.let {
                                    action.normalState = it
                                } ?: run { return null }
                            }
                            if (!isEmpty(action.selectedState)) {
                                getNonTranslatedText(action.selectedState, source)?.let {
                                    action.selectedState = it
                                } ?: run { return null }
                            }
                        }
                    }
                }
                if (!isEmpty(post.templateData)) {
                    if (!isEmpty(post.templateData?.primaryData)) {
                        for (data in post.templateData?.primaryData!!) {
                            if (!isEmpty(data.data)) {
                                for (keyValue in data.data) {
                                    // Only entries flagged for translation have their key and
                                    // value replaced. Entries without the flag keep both as they
                                    // are.
                                    if (keyValue.translate) {
                                        if (!isEmpty(keyValue.key)) {
                                            getNonTranslatedText(keyValue.key, source)?.let {
                                                keyValue.key = it
                                            } ?: run { return null }
                                        }
                                        if (!isEmpty(keyValue.value)) {
                                            getNonTranslatedText(keyValue.value, source)?.let {
                                                keyValue.value = it
                                            } ?: run { return null }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // Secondary entries follow the same rule as primary ones and are processed
                    // after all primary entries.
                    if (!isEmpty(post.templateData?.secondaryData)) {
                        for (data in post.templateData?.secondaryData!!) {
                            if (!isEmpty(data.data)) {
                                for (keyValue in data.data) {
                                    if (keyValue.translate) {
                                        if (!isEmpty(keyValue.key)) {
                                            getNonTranslatedText(keyValue.key, source)?.let {
                                                keyValue.key = it
                                            } ?: run { return null }
                                        }
                                        if (!isEmpty(keyValue.value)) {
                                            getNonTranslatedText(keyValue.value, source)?.let {
                                                keyValue.value = it
                                            } ?: run { return null }
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The status text is processed last, after all key-value entries in both
                    // lists.
                    if (!isEmpty(post.templateData?.statusData)) {
                        if (!isEmpty(post.templateData?.statusData!!.statusText)) {
                            getNonTranslatedText(post.templateData?.statusData!!.statusText, source)?.let {
                                post.templateData?.statusData!!.statusText = it
                            } ?: run { return null }
                        }
                    }
                }
            }
        }
        // This is reached only when every non-empty field was replaced. A partly processed post
        // never gets this flag.
        post.translated = false
        return post
    }
}
