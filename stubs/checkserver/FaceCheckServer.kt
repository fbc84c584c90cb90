// Stand-in for the face-check server, which can't be had here. It knows the persons in
// persons.csv beside it, compares a face picture with the person's enrolled picture (or with the
// document's picture) pixel by pixel, and bans a person for BAN_SECONDS after three failed checks
// in a row. Its answers come only from the request and its own state.
package checkserver

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.SystemClock

object FaceCheckServer {
    const val BAN_SECONDS = 300L
    private const val FAILURES_BEFORE_BAN = 3

    sealed class Answer {
        class Match(val code: String, val comparison: Double) : Answer()
        class NoMatch(val comparison: Double) : Answer()
        class Banned(val secondsLeft: Long) : Answer()
        class Refused(val message: String) : Answer()
    }

    private class Person(val passportData: String, val birthDate: String, val picture: String)

    private val persons by lazy {
        javaClass.getResourceAsStream("persons.csv")!!.bufferedReader().readLines()
            .filter { it.isNotBlank() && !it.startsWith("#") }
            .map { it.split(';').let { (passport, birthDate, picture) -> Person(passport, birthDate, picture) } }
    }
    private val failures = HashMap<String, Int>()
    private val bannedUntil = HashMap<String, Long>()
    private var checks = 0

    @Synchronized
    fun check(passportData: String, birthDate: String, threshold: Float, face: Bitmap, document: Bitmap?): Answer {
        val person = persons.find { it.passportData == passportData && it.birthDate == birthDate }
        val reference = document ?: person?.let { loadPicture(it.picture) }
            ?: return Answer.Refused("Person not found")
        val now = SystemClock.elapsedRealtime()
        val until = bannedUntil[passportData] ?: 0
        if (now < until) return Answer.Banned((until - now + 999) / 1000)

        val comparison = similarity(face, reference)
        if (comparison >= threshold) {
            failures.remove(passportData)
            return Answer.Match("%08d".format(++checks), comparison)
        }
        val failed = (failures[passportData] ?: 0) + 1
        if (failed < FAILURES_BEFORE_BAN) {
            failures[passportData] = failed
            return Answer.NoMatch(comparison)
        }
        failures.remove(passportData)
        bannedUntil[passportData] = now + BAN_SECONDS * 1000
        return Answer.Banned(BAN_SECONDS)
    }

    private fun loadPicture(name: String): Bitmap =
        javaClass.getResourceAsStream(name)!!.use { BitmapFactory.decodeStream(it) }

    /** The share of pixels that are the same in both pictures; pictures of other sizes share none. */
    private fun similarity(face: Bitmap, reference: Bitmap): Double {
        if (face.width != reference.width || face.height != reference.height) return 0.0
        var same = 0
        for (x in 0 until face.width) {
            for (y in 0 until face.height) {
                if (face.getPixel(x, y) == reference.getPixel(x, y)) same++
            }
        }
        return same.toDouble() / (face.width * face.height)
    }
}
