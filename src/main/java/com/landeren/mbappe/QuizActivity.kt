/*
 * Runs one multiple-choice quiz screen about a single footballer, with ten question banks to
 * choose from. onCreate binds the views, wires the facts and back buttons, then passes the
 * "quizId" intent extra to loadQuiz. loadQuiz selects one of the pre-shuffled banks and shows the
 * question at currentIndex on four option buttons. Each button click updates score, advances
 * currentIndex and calls loadQuiz again, so the same screen is redrawn in place. Once currentIndex
 * runs past the chosen bank, the question and option panels are hidden and a result message picked
 * by score thresholds is shown. score and currentIndex are shared state that only the click
 * handlers change.
 */
package com.landeren.mbappe

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.ComponentActivity
import com.landeren.mbappe.data.Quiz

/**
 * All quiz progress lives in instance fields, so each new instance of this activity starts at
 * question zero with score zero and freshly shuffled banks.
 */
class QuizActivity : ComponentActivity() {

    /**
     * These view references are lateinit and are only assigned in onCreate after setContentView;
     * reading any of them before that throws UninitializedPropertyAccessException.
     */
    private lateinit var scoreLt: LinearLayout
    private lateinit var greetingLt: LinearLayout
    private lateinit var questionLt: LinearLayout
    private lateinit var optionsLt: LinearLayout
    private lateinit var questionText: TextView
    /**
     * Holds four buttons addressed by option position 0 to 3; loadQuiz indexes it by each option's
     * position, so a Quiz with more than four options would throw IndexOutOfBoundsException.
     */
    private lateinit var optionButtons: List<Button>
    private lateinit var scoreText: TextView
    private lateinit var greetingIconIv: ImageView
    private lateinit var greetingText: TextView
    private lateinit var factsBtn: Button
    private lateinit var takeOtherQuizBtn: Button
    /**
     * Count of correct answers in the current run, compared against 7, 4 and 2 at the end to
     * choose the result message.
     */
    private var score: Int = 0
    /**
     * Position of the question being shown in quizList; when it reaches quizList.size, loadQuiz
     * switches to the result branch instead.
     */
    private var currentIndex: Int = 0
    /**
     * Default single-question list that loadQuiz replaces when the id matches one of its ten keys;
     * an id with no match keeps this entry, giving a one-question quiz scored out of 1.
     */
    private var quizList: List<Quiz> = listOf(
        Quiz(
            "What is Kylian Mbappé's full name?",
            listOf("Kylian Adesanmi Mbappé", "Kylian Mbappé Lottin", "Kylian Lottin Mbappé", "Kylian Mbappé Junior"),
            1,
            "Personal Life"
        )
    )
    /**
     * Each bank is shuffled once, when the activity is constructed, so question order changes
     * between runs but stays fixed while loadQuiz re-reads the list on every step. shuffled()
     * reorders only the Quiz objects, not the option lists inside them, so the integer answer
     * position in each Quiz still points at the intended option. Selected in loadQuiz by "quiz1".
     */
    private var qPersonalLifeList: List<Quiz> = listOf(
        Quiz(
            "What is Kylian Mbappé's full name?",
            listOf("Kylian Adesanmi Mbappé", "Kylian Mbappé Lottin", "Kylian Lottin Mbappé", "Kylian Mbappé Junior"),
            1,
            "Personal Life"
        ), Quiz(
            "Mbappé was born in which year?",
            listOf("1997", "1998", "1999", "2000"),
            1,
            "Personal Life"
        ), Quiz(
            "Mbappé was born in which French city?",
            listOf("Paris", "Marseille", "Bondy", "Nice"),
            2,
            "Personal Life"
        ), Quiz(
            "What is Mbappé’s zodiac sign?",
            listOf("Capricorn", "Sagittarius", "Virgo", "Libra"),
            1,
            "Personal Life"
        ), Quiz(
            "Mbappé is fluent in which language besides French?",
            listOf("English", "Spanish", "Portuguese", "Italian"),
            0,
            "Personal Life"
        ), Quiz(
            "Mbappé's height is?",
            listOf("1.78 m", "1.73 m", "1.83 m", "1.90 m"),
            2,
            "Personal Life"
        ), Quiz(
            "Mbappé shares a birthday with which football legend?",
            listOf("Pelé", "Messi", "Henry", "Ronaldo"),
            0,
            "Personal Life"
        ), Quiz(
            "Mbappé’s celebration with arms crossed was inspired by whom?",
            listOf("His brother", "A cartoon", "His favorite movie", "His FIFA avatar"),
            1,
            "Personal Life"
        ), Quiz(
            "Mbappé's favorite video game as a kid was?",
            listOf("Call of Duty", "FIFA", "Minecraft", "NBA 2K"),
            1,
            "Personal Life"
        ), Quiz(
            "Which NBA player is close friends with Mbappé?",
            listOf("LeBron James", "Kevin Durant", "Steph Curry", "Giannis Antetokounmpo"),
            0,
            "Personal Life"
        )
    ).shuffled()
    /**
     * Selected in loadQuiz by "quiz2"; same layout as the other banks: question, four options,
     * answer position, category label.
     */
    private var qClubCareerList : List<Quiz> = listOf(
        Quiz("Which club did Mbappé join after Monaco?", listOf("Real Madrid", "PSG", "Manchester United", "Barcelona"), 1, "Club Career"),
        Quiz("Mbappé's permanent transfer fee to PSG was around?", listOf("€120 million", "€145 million", "€180 million", "€200 million"), 2, "Club Career"),
        Quiz("How many goals did Mbappé score in his debut season at PSG?", listOf("13", "21", "17", "10"), 1, "Club Career"),
        Quiz("Mbappé wore which jersey number at PSG?", listOf("29", "7", "10", "11"), 1, "Club Career"),
        Quiz("Which manager gave Mbappé his debut at PSG?", listOf("Emery", "Tuchel", "Pochettino", "Blanc"), 0, "Club Career"),
        Quiz("Mbappé scored four goals in 13 minutes against which team?", listOf("Lyon", "Dijon", "Marseille", "Guingamp"), 0, "Club Career"),
        Quiz("Mbappé surpassed Cavani to become PSG’s top scorer in what year?", listOf("2022", "2023", "2024", "2021"), 1, "Club Career"),
        Quiz("Mbappé helped PSG reach their first UCL final in which season?", listOf("2017–18", "2018–19", "2019–20", "2020–21"), 2, "Club Career"),
        Quiz("Which PSG teammate assisted many of Mbappé’s goals?", listOf("Di María", "Neymar", "Messi", "Verratti"), 1, "Club Career"),
        Quiz("Mbappé scored a Champions League hat-trick at Camp Nou in which year?", listOf("2019", "2020", "2021", "2022"), 2, "Club Career")
    ).shuffled()
    /**
     * Selected in loadQuiz by "quiz3".
     */
    private var qInternationalCareerList : List<Quiz> = listOf(
        Quiz("Mbappé debuted for France senior team in which year?", listOf("2016", "2017", "2015", "2018"), 1, "International Career"),
        Quiz("Mbappé’s debut match was against which country?", listOf("Spain", "England", "Luxembourg", "Germany"), 2, "International Career"),
        Quiz("Mbappé scored his first international goal against?", listOf("Netherlands", "Russia", "Luxembourg", "Belgium"), 0, "International Career"),
        Quiz("Which French manager brought Mbappé to the senior squad?", listOf("Domenech", "Deschamps", "Blanc", "Zidane"), 1, "International Career"),
        Quiz("Mbappé helped France win which youth championship?", listOf("U17 World Cup", "U19 Euros", "U21 Euros", "U16 World Cup"), 1, "International Career"),
        Quiz("Mbappé played every game in which major tournament?", listOf("2018 World Cup", "2020 Euros", "2022 World Cup", "2019 Nations League"), 2, "International Career"),
        Quiz("Mbappé’s international jersey number is?", listOf("10", "7", "11", "9"), 0, "International Career"),
        Quiz("Mbappé was the youngest French player to score in a World Cup at what age?", listOf("18", "19", "17", "20"), 1, "International Career"),
        Quiz("Mbappé scored a brace against which country in Euro 2024 qualifiers?", listOf("Netherlands", "Germany", "Austria", "Greece"), 0, "International Career"),
        Quiz("Mbappé became France captain in which year?", listOf("2021", "2022", "2023", "2024"), 2, "International Career")
    ).shuffled()
    /**
     * Selected in loadQuiz by "quiz4".
     */
    private var qFamilyBackgroundList : List<Quiz> = listOf(
        Quiz("Mbappé’s father is originally from which country?", listOf("Cameroon", "Algeria", "Nigeria", "Senegal"), 0, "Family"),
        Quiz("Mbappé’s mother is originally from which country?", listOf("Cameroon", "France", "Algeria", "Morocco"), 2, "Family"),
        Quiz("Mbappé has how many siblings?", listOf("None", "One", "Two", "Three"), 1, "Family"),
        Quiz("Mbappé’s brother Ethan plays for which youth team?", listOf("Marseille U19", "PSG U19", "Real Madrid U18", "Monaco U17"), 1, "Family"),
        Quiz("Mbappé was raised in which suburb of Paris?", listOf("Bondy", "Versailles", "Saint-Denis", "Montreuil"), 0, "Family"),
        Quiz("Mbappé’s father was involved in which profession?", listOf("Football Coach", "Musician", "Politician", "Journalist"), 0, "Family"),
        Quiz("Mbappé’s mother Fayza Lamari was a former?", listOf("Footballer", "Handball player", "Swimmer", "Basketball player"), 1, "Family"),
        Quiz("Mbappé’s full name includes?", listOf("Junior", "Lottin", "Henry", "Jean"), 1, "Family"),
        Quiz("What religion is Mbappé reported to follow?", listOf("Christianity", "Islam", "Judaism", "Buddhism"), 0, "Family"),
        Quiz("Mbappé’s younger brother Ethan was born in which year?", listOf("2005", "2006", "2007", "2008"), 2, "Family")
    ).shuffled()
    /**
     * Selected in loadQuiz by "quiz5".
     */
    private var qEarlyCareerList : List<Quiz> = listOf(
        Quiz("Mbappé played youth football at which club before Monaco?", listOf("Bondy", "Lyon", "Marseille", "Toulouse"), 0, "Early Career"),
        Quiz("Which Ligue 1 club did Mbappé debut for?", listOf("PSG", "Marseille", "Monaco", "Nice"), 2, "Early Career"),
        Quiz("Mbappé made his senior debut at what age?", listOf("16", "17", "18", "19"), 0, "Early Career"),
        Quiz("What is the name of the youth coach credited for discovering Mbappé?", listOf("Wilfried Mbappé", "Antonio Riccardi", "Didier Deschamps", "Leonardo Jardim"), 1, "Early Career"),
        Quiz("Mbappé wore which jersey number in Monaco?", listOf("29", "10", "11", "7"), 0, "Early Career"),
        Quiz("Mbappé scored his first professional goal against which club?", listOf("Caen", "Troyes", "Toulouse", "Nantes"), 3, "Early Career"),
        Quiz("Mbappé broke which club legend's record at Monaco?", listOf("Thierry Henry", "David Trezeguet", "Djibril Cissé", "Anthony Martial"), 0, "Early Career"),
        Quiz("Mbappé signed his first pro contract in which year?", listOf("2015", "2016", "2014", "2017"), 0, "Early Career"),
        Quiz("Mbappé started gaining attention after which youth tournament?", listOf("U17 Euros", "U19 Euros", "U17 World Cup", "U21 Championship"), 1, "Early Career"),
        Quiz("Mbappé’s style at Monaco was often compared to which football icon?", listOf("Thierry Henry", "Ronaldinho", "Ronaldo Nazário", "George Weah"), 0, "Early Career")
    ).shuffled()
    /**
     * Selected in loadQuiz by "quiz6".
     */
    private var qWorldCupList : List<Quiz> = listOf(
        Quiz("Mbappé won the FIFA World Cup in which year?", listOf("2014", "2018", "2022", "2010"), 1, "World Cup"),
        Quiz("How many goals did Mbappé score in the 2018 World Cup?", listOf("3", "4", "5", "6"), 1, "World Cup"),
        Quiz("Mbappé scored in the 2018 World Cup final against?", listOf("Germany", "Croatia", "Brazil", "Belgium"), 1, "World Cup"),
        Quiz("Mbappé was awarded which title in 2018 World Cup?", listOf("Golden Boot", "Best Young Player", "Golden Ball", "Most Assists"), 1, "World Cup"),
        Quiz("Mbappé scored a hat-trick in the 2022 final against?", listOf("Argentina", "Croatia", "England", "Morocco"), 0, "World Cup"),
        Quiz("Mbappé scored how many goals in the 2022 World Cup final?", listOf("1", "2", "3", "4"), 2, "World Cup"),
        Quiz("Mbappé became the second player to score a hat-trick in a World Cup final after?", listOf("Pelé", "Geoff Hurst", "Zidane", "Müller"), 1, "World Cup"),
        Quiz("How many total goals did Mbappé score in the 2022 World Cup?", listOf("6", "7", "8", "9"), 2, "World Cup"),
        Quiz("Mbappé made history in World Cups before age?", listOf("22", "23", "24", "25"), 2, "World Cup"),
        Quiz("Mbappé’s penalty shootout goal in 2022 final was?", listOf("Top corner", "Bottom left", "Panenka", "Straight down the middle"), 0, "World Cup")
    ).shuffled()
    /**
     * Selected in loadQuiz by "quiz7".
     */
    private var qRecordsAchievmentsList : List<Quiz> = listOf(
        Quiz("Mbappé became the youngest French player to score in a World Cup final at what age?", listOf("18", "19", "20", "21"), 1, "Records & Achievements"),
        Quiz("Mbappé reached 100 Ligue 1 goals faster than whom?", listOf("Zlatan Ibrahimović", "Thierry Henry", "Cristiano Ronaldo", "Edison Cavani"), 1, "Records & Achievements"),
        Quiz("Mbappé was the first teenager since whom to score in a World Cup final?", listOf("Pelé", "Maradona", "Ronaldo", "Beckenbauer"), 0, "Records & Achievements"),
        Quiz("Mbappé won Ligue 1 Player of the Year for how many consecutive years by 2023?", listOf("2", "3", "4", "5"), 2, "Records & Achievements"),
        Quiz("Mbappé became PSG’s all-time top scorer in which competition?", listOf("Ligue 1", "Champions League", "Coupe de France", "Trophée des Champions"), 0, "Records & Achievements"),
        Quiz("Mbappé reached 200 career goals before which age?", listOf("22", "23", "24", "25"), 2, "Records & Achievements"),
        Quiz("Mbappé was the top scorer in the 2022 World Cup with how many goals?", listOf("6", "7", "8", "9"), 2, "Records & Achievements"),
        Quiz("Which year did Mbappé first win the Golden Boot in Ligue 1?", listOf("2019", "2020", "2018", "2021"), 0, "Records & Achievements"),
        Quiz("Mbappé scored in how many consecutive Ligue 1 seasons since debut?", listOf("5", "6", "7", "8"), 3, "Records & Achievements"),
        Quiz("Mbappé was the youngest player to reach how many UCL knockout goals?", listOf("10", "15", "20", "25"), 1, "Records & Achievements")
    ).shuffled()
    /**
     * Selected in loadQuiz by "quiz8".
     */
    private var qTransferContractsList : List<Quiz> = listOf(
        Quiz("Mbappé's move to PSG was initially a?", listOf("Free transfer", "Permanent transfer", "Loan", "Swap deal"), 2, "Transfers & Contracts"),
        Quiz("Mbappé's reported annual salary at PSG in 2022 was around?", listOf("€20M", "€30M", "€50M", "€100M"), 3, "Transfers & Contracts"),
        Quiz("Which club tried to sign Mbappé in 2021 with a record offer?", listOf("Real Madrid", "Manchester City", "Barcelona", "Chelsea"), 0, "Transfers & Contracts"),
        Quiz("Mbappé renewed his PSG contract in which year despite transfer rumors?", listOf("2020", "2021", "2022", "2023"), 2, "Transfers & Contracts"),
        Quiz("Mbappé’s transfer to PSG was officially completed in what year?", listOf("2016", "2017", "2018", "2019"), 1, "Transfers & Contracts"),
        Quiz("Mbappé rejected which major club at age 14?", listOf("Barcelona", "Arsenal", "Chelsea", "Real Madrid"), 3, "Transfers & Contracts"),
        Quiz("Mbappé visited which English club as a teen but chose to stay in France?", listOf("Arsenal", "Liverpool", "Chelsea", "Manchester United"), 0, "Transfers & Contracts"),
        Quiz("Which football legend tried to recruit Mbappé to Real Madrid?", listOf("Zidane", "Benzema", "Ronaldo", "Florentino Pérez"), 0, "Transfers & Contracts"),
        Quiz("Mbappé’s contract extension in 2022 included a clause for?", listOf("Captaincy", "Penalty taker rights", "Involvement in sporting decisions", "Ownership share"), 2, "Transfers & Contracts"),
        Quiz("Mbappé’s most rumored future destination has been?", listOf("Barcelona", "Manchester United", "Juventus", "Real Madrid"), 3, "Transfers & Contracts")
    ).shuffled()
    /**
     * Selected in loadQuiz by "quiz9".
     */
    private var qPlayingSkillsList : List<Quiz> = listOf(
        Quiz("Mbappé is best known for which attribute?", listOf("Aerial duels", "Speed", "Free-kick accuracy", "Defensive work"), 1, "Playing Style"),
        Quiz("Mbappé primarily plays in which position?", listOf("Striker", "Right winger", "Left winger", "Attacking midfielder"), 2, "Playing Style"),
        Quiz("Which foot does Mbappé predominantly use?", listOf("Left", "Right", "Both", "Ambidextrous"), 1, "Playing Style"),
        Quiz("Mbappé’s dribbling style is often compared to which icon?", listOf("Messi", "Ronaldinho", "Ronaldo Nazário", "Zidane"), 2, "Playing Style"),
        Quiz("Mbappé is known for making runs behind the?", listOf("Defenders", "Goalkeeper", "Fullbacks", "Midfielders"), 0, "Playing Style"),
        Quiz("Mbappé’s sprint speed has been clocked at over?", listOf("30 km/h", "35 km/h", "38 km/h", "40 km/h"), 2, "Playing Style"),
        Quiz("Mbappé often cuts inside from which flank?", listOf("Right", "Left", "Center", "Deep midfield"), 1, "Playing Style"),
        Quiz("Mbappé prefers finishing with?", listOf("Headers", "Volleys", "Power shots", "Placed shots"), 3, "Playing Style"),
        Quiz("Mbappé’s pace is often used best during?", listOf("Corners", "Counter-attacks", "Set-pieces", "Penalties"), 1, "Playing Style"),
        Quiz("Mbappé wears which boot brand?", listOf("Nike", "Adidas", "Puma", "New Balance"), 0, "Playing Style")
    ).shuffled()
    /**
     * Selected in loadQuiz by "quiz10".
     */
    private var qOffFieldList : List<Quiz> = listOf(
        Quiz("Mbappé was featured on the cover of which FIFA video game first?", listOf("FIFA 20", "FIFA 21", "FIFA 22", "FIFA 23"), 1, "Off-field & Media"),
        Quiz("Mbappé starred in commercials for which luxury brand?", listOf("Gucci", "Dior", "Louis Vuitton", "Balenciaga"), 2, "Off-field & Media"),
        Quiz("Mbappé has appeared in ads alongside which NBA star?", listOf("LeBron James", "Stephen Curry", "Kevin Durant", "Giannis Antetokounmpo"), 0, "Off-field & Media"),
        Quiz("Mbappé has a children's book titled?", listOf("Dream Big", "Bondy Boy", "Je m'appelle Kylian", "My Race"), 0, "Off-field & Media"),
        Quiz("Mbappé launched his own comic book called?", listOf("New Hero", "Foot Master", "Je suis Kylian", "Mon étoile"), 0, "Off-field & Media"),
        Quiz("Mbappé has done philanthropic work with?", listOf("UNICEF", "Doctors Without Borders", "Make-A-Wish", "Premiers de Cordée"), 3, "Off-field & Media"),
        Quiz("Which streaming platform produced a documentary on Mbappé?", listOf("Netflix", "Amazon Prime", "Disney+", "Apple TV+"), 1, "Off-field & Media"),
        Quiz("Mbappé is represented by which major agency?", listOf("Wasserman", "CAA", "Gestifute", "his family"), 3, "Off-field & Media"),
        Quiz("Mbappé has voiced support for education in which African country?", listOf("Cameroon", "Ivory Coast", "Morocco", "Senegal"), 0, "Off-field & Media"),
        Quiz("Mbappé once met which former US President?", listOf("Barack Obama", "George Bush", "Bill Clinton", "Joe Biden"), 0, "Off-field & Media")
    ).shuffled()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be inflated before any findViewById call below, or every lookup would
        // return null and fail the non-null assignments.
        setContentView(R.layout.activity_quiz)

        // Everything after inflation sits in one try block, so an exception from a lookup or from
        // loadQuiz is logged instead of ending onCreate, and the activity stays on screen with
        // whatever had been bound by then.
        try {
            // A missing extra falls back to "quiz1", the personal-life bank.
            val quizId = intent.getStringExtra("quizId") ?: "quiz1"

            scoreLt = findViewById(R.id.scoreLt)
            greetingLt = findViewById(R.id.greetingLt)
            questionLt = findViewById(R.id.questionLt)
            optionsLt = findViewById(R.id.optionsLt)
            questionText = findViewById(R.id.questionTv)
            // The order of this list defines which button stands for option index 0, 1, 2 and 3.
            optionButtons = listOf(
                findViewById(R.id.btnOption1),
                findViewById(R.id.btnOption2),
                findViewById(R.id.btnOption3),
                findViewById(R.id.btnOption4)
            )
            scoreText = findViewById(R.id.scoreTv)

            greetingIconIv = findViewById(R.id.greetingIconIv)
            greetingText = findViewById(R.id.greetingTv)
            factsBtn = findViewById(R.id.factsBtn)
            takeOtherQuizBtn = findViewById(R.id.takeOtherQuizBtn)

            // Starts FactsActivity without finishing this one, so this activity remains below it
            // in the back stack.
            factsBtn.setOnClickListener {
                val intent = Intent(this, FactsActivity::class.java)
                startActivity(intent)
            }

            // Closes this screen and returns to whatever launched it; no result or score is passed
            // back.
            takeOtherQuizBtn.setOnClickListener {
                finish()
            }

            // Called only after every view is bound, because loadQuiz writes to questionText, the
            // option buttons and the result views.
            loadQuiz(quizId)
        } catch (e: Exception) {
            Log.e("Quiz Activity", "Error in onCreate()", e)
        }
    }

    /**
     * Called again after every answer with the same quizId, so the when block reassigns quizList
     * on each call. Because each bank was shuffled only at construction, reassigning hands back
     * the same order, and the question sequence stays stable through the run.
     */
    private fun loadQuiz(quizId: String) {
        // An id with no matching branch changes nothing, leaving quizList as it was.
        when (quizId){
            "quiz1" -> quizList = qPersonalLifeList
            "quiz2" -> quizList = qClubCareerList
            "quiz3" -> quizList = qInternationalCareerList
            "quiz4" -> quizList = qFamilyBackgroundList
            "quiz5" -> quizList = qEarlyCareerList
            "quiz6" -> quizList = qWorldCupList
            "quiz7" -> quizList = qRecordsAchievmentsList
            "quiz8" -> quizList = qTransferContractsList
            "quiz9" -> quizList = qPlayingSkillsList
            "quiz10" -> quizList = qOffFieldList
        }
        // With a ten-question bank, currentIndex 0 to 9 shows questions; the eleventh call, with
        // currentIndex 10, goes to the result branch.
        if(currentIndex < quizList.size) {
            val quiz = quizList.get(currentIndex)
            questionText.text = quiz.question
            // Each pass replaces both the text and the click listener of the button, so a listener
            // always refers to the quiz now on screen; listeners from the previous question are
            // overwritten, not stacked.
            for ((i, option) in quiz.options.withIndex()) {
                optionButtons.get(i).text = option

                optionButtons[i].setOnClickListener {
                    // i is the zero-based position of the clicked option, matching the zero-based
                    // answer index stored in the Quiz.
                    if (i == quiz.correctAnswerIndex) {
                        // During play the score line reads "Score: n"; it is only updated on a
                        // correct answer, so it stays at its layout text until the first correct
                        // answer.
                        score++
                        scoreText.text = "Score: ${score}"
                        Toast.makeText(this, "Great Job!", Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(this, "Wrong answer", Toast.LENGTH_SHORT).show()
                    }
                    // Advance first, then redraw by calling loadQuiz. The call runs inside the
                    // click callback and loadQuiz returns after setting new listeners, so the
                    // stack does not deepen from one question to the next.
                    currentIndex++
                    loadQuiz(quizId)
                }
            }
        } else{
            // The total uses the bank size as denominator, so 6 correct out of a ten-question bank
            // reads "Your Score: 6/10".
            scoreText.text = "Your Score: ${score}/${quizList.size}"
            // Both quiz panels are hidden before the result panel is shown, so only the result
            // remains on screen.
            questionLt.visibility = View.GONE
            optionsLt.visibility = View.GONE
            // Branches are checked top down and the first that holds wins: 8 to 10 gets the first
            // message, 5 to 7 the second, 3 or 4 the third, and 0 to 2 the last. With the
            // one-question default list the highest possible score is 1, which always lands in the
            // last branch.
            when {
                score > 7 -> {
                    greetingText.text = "Excellent!\n You are among the top 1%.\n A Genius Mbappé Fan"
                }
                score > 4 -> {
                    greetingText.text = "Great!\n You are among the top 20%.\n A True Mbappé Fan"
                }
                score > 2 -> {
                    greetingText.text =  "Congrats!\n You are among the top 70%.\n"
                }
                else -> {
                    // Only the lowest branch sets an image; the other branches keep whatever image
                    // the view already shows.
                    greetingIconIv.setImageResource(R.drawable.thumb_up)
                    greetingText.text =  "Nice Try!\n  Keep it up"
                }
            }
            // Made visible last, after the message is set, so the result panel appears with its
            // final text.
            greetingLt.visibility = View.VISIBLE
        }
    }
}
