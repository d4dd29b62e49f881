/*
 * One quiz question with its options, correct option index and tag.
 */
package com.landeren.mbappe.data

data class Quiz(
    val question: String,
    val options: List<String>,
    val correctAnswerIndex: Int,
    val tag: String
)
