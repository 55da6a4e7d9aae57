/*
 * Serializable question-answer pair keyed by an integer qid; text fields may be null.
 */
package com.mimeren.commonlibrary.model

import java.io.Serializable

data class QAModel(val qid: Int,val question: String?,val answer: String?): Serializable
