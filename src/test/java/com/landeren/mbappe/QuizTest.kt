/*
 * Checks the quiz chooser and QuizActivity: which quizzes are free and which send the user to
 * PremiumActivity, scoring and the summary after ten questions, the greeting for each score band,
 * which bank each quizId loads, and that the answers marked right match known facts. answer looks
 * up the shown question in the activity's quizList, which bank reads by reflection, and clicks
 * either the correct option or the next one round. free and premium map chooser button ids to the
 * quizId extra each should send.
 */
package com.landeren.mbappe

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.landeren.mbappe.data.Quiz
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class QuizTest : AppTest() {

    private val free = mapOf(R.id.takePersonalQuizBtn to "quiz1", R.id.takeClubQuizBtn to "quiz2", R.id.takeFamilyQuizBtn to "quiz4")
    private val premium = mapOf(
        R.id.takeInternationalQuizBtn to "quiz3", R.id.takeEarlyQuizBtn to "quiz5", R.id.takeWorldQuizBtn to "quiz6",
        R.id.takeRecordQuizBtn to "quiz7", R.id.takeTransferQuizBtn to "quiz8", R.id.takeSkillsQuizBtn to "quiz9",
        R.id.takeOffFieldQuizBtn to "quiz10"
    )
    /**
     * Option buttons in index order, so options[i] is the button for correctAnswerIndex i.
     */
    private val options = listOf(R.id.btnOption1, R.id.btnOption2, R.id.btnOption3, R.id.btnOption4)

    @Test
    fun chooserOpensFreeQuizzesAndSendsTheOthersToPremium() {
        val chooser = start(QuizCategoryActivity::class.java)
        free.forEach { (button, quizId) ->
            click(chooser, button)
            assertEquals(quizId, assertStarted(chooser, QuizActivity::class.java).getStringExtra("quizId"))
        }
        premium.keys.forEach { button ->
            click(chooser, button)
            assertStarted(chooser, PremiumActivity::class.java)
        }
    }

    @Test
    fun subscriberOpensEveryPremiumQuiz() {
        subscribe()
        val chooser = start(QuizCategoryActivity::class.java)
        premium.forEach { (button, quizId) ->
            click(chooser, button)
            assertEquals(quizId, assertStarted(chooser, QuizActivity::class.java).getStringExtra("quizId"))
        }
    }

    @Test
    fun tenQuestionsAreScoredThenSummarised() {
        val quiz = start(QuizActivity::class.java, Intent().putExtra("quizId", "quiz2"))
        val score = quiz.findViewById<TextView>(R.id.scoreTv)
        val asked = mutableSetOf<CharSequence>()
        for (n in 0 until 10) {
            asked += quiz.findViewById<TextView>(R.id.questionTv).text
            // Even turns are answered right: n = 0, 2, 4, 6 and 8 give five right answers.
            val right = n % 2 == 0
            answer(quiz, right)
            assertEquals(if (right) "Great Job!" else "Wrong answer", ShadowToast.getTextOfLatestToast())
            // After answer n the score is n / 2 + 1, for example 3 after n = 4 or n = 5. The last
            // answer replaces the score text with the summary, so n = 9 is checked there instead.
            if (n < 9) assertEquals("Score: ${n / 2 + 1}", score.text)
        }
        // Ten distinct question texts, so no question repeats within a round.
        assertEquals(10, asked.size)
        assertEquals("Your Score: 5/10", score.text)
        assertEquals(View.GONE, quiz.findViewById<View>(R.id.questionLt).visibility)
        assertEquals(View.GONE, quiz.findViewById<View>(R.id.optionsLt).visibility)
        assertEquals(View.VISIBLE, quiz.findViewById<View>(R.id.greetingLt).visibility)

        click(quiz, R.id.factsBtn)
        assertStarted(quiz, FactsActivity::class.java)
        click(quiz, R.id.takeOtherQuizBtn)
        assertTrue(quiz.isFinishing)
    }

    @Test
    fun greetingBandFollowsTheScore() {
        // Each entry answers that many of the first questions right and the rest wrong; for
        // example, 7 gives "Great!". In these four runs only 2 right shows the thumb_up icon, and
        // the others leave the icon empty.
        mapOf(2 to "Nice Try!", 4 to "Congrats!", 7 to "Great!", 10 to "Excellent!").forEach { (right, greeting) ->
            val quiz = start(QuizActivity::class.java)
            repeat(10) { answer(quiz, it < right) }
            assertEquals("Your Score: $right/10", quiz.findViewById<TextView>(R.id.scoreTv).text)
            assertTrue(quiz.findViewById<TextView>(R.id.greetingTv).text.startsWith(greeting))
            val icon = quiz.findViewById<ImageView>(R.id.greetingIconIv).drawable
            if (right == 2) assertEquals(R.drawable.thumb_up, shadowOf(icon).createdFromResId) else assertNull(icon)
        }
    }

    @Test
    fun quizIdPicksItsBankAndAMissingIdMeansPersonalLife() {
        mapOf(
            null to "Personal Life", "quiz1" to "Personal Life", "quiz2" to "Club Career", "quiz3" to "International Career",
            "quiz4" to "Family", "quiz5" to "Early Career", "quiz6" to "World Cup", "quiz7" to "Records & Achievements",
            "quiz8" to "Transfers & Contracts", "quiz9" to "Playing Style", "quiz10" to "Off-field & Media"
        ).forEach { (quizId, tag) ->
            val bank = bank(start(QuizActivity::class.java, Intent().apply { quizId?.let { putExtra("quizId", it) } }))
            // Every bank holds exactly ten questions, all tagged with a single category.
            assertEquals(10, bank.size)
            assertEquals(setOf(tag), bank.map { it.tag }.toSet())
        }
    }

    @Test
    fun answersAgreeWithTheFacts() {
        // Each triple is a quiz, a question and the answer that must be marked right.
        listOf(
            Triple("quiz1", "Mbappé was born in which year?", "1998"),
            Triple("quiz1", "What is Mbappé’s zodiac sign?", "Sagittarius"),
            Triple("quiz2", "Mbappé scored four goals in 13 minutes against which team?", "Lyon"),
            Triple("quiz7", "Mbappé became the youngest French player to score in a World Cup final at what age?", "19")
        ).forEach { (quizId, question, fact) ->
            val quiz = start(QuizActivity::class.java, Intent().putExtra("quizId", quizId))
            // Wrong answers move on until the wanted question is shown.
            while (quiz.findViewById<TextView>(R.id.questionTv).text != question) answer(quiz, false)
            // Exactly one option must read the fact, and clicking it must toast "Great Job!".
            options.map { quiz.findViewById<Button>(it) }.single { it.text == fact }.performClick()
            assertEquals(question, "Great Job!", ShadowToast.getTextOfLatestToast())
        }
    }

    /**
     * Reads the activity's private quizList field, the bank it asks questions from.
     */
    @Suppress("UNCHECKED_CAST")
    private fun bank(quiz: QuizActivity) =
        QuizActivity::class.java.getDeclaredField("quizList").apply { isAccessible = true }.get(quiz) as List<Quiz>

    private fun answer(quiz: QuizActivity, right: Boolean) {
        val question = quiz.findViewById<TextView>(R.id.questionTv).text
        val correct = bank(quiz).single { it.question == question }.correctAnswerIndex
        // (correct + 1) % 4 is always a different option; for example, index 3 wraps to 0.
        click(quiz, options[if (right) correct else (correct + 1) % options.size])
    }
}
