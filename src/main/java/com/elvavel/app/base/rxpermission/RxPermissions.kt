/*
 * Turns Android runtime permission checks into Observables. RxPermissions finds or adds a headless
 * RxPermissionsFragment under a fragment manager, and hands each request to it only when the
 * Observable is subscribed. The fragment answers permissions that are already granted straight
 * away. For the rest it keeps one ReplaySubject per permission and asks for all the new ones in a
 * single system request; onRequestPermissionsResult then fills and completes those subjects.
 * Answers come out in the order asked, and requestEachCombined folds them into one.
 */
package com.elvavel.app.base.rxpermission

import android.content.pm.PackageManager
import android.util.Log
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.ReplaySubject

/**
 * Asks for Android runtime permissions and hands the answers back as an Observable. Permissions
 * already granted are answered at once; the others are asked for through a headless fragment
 * added to the screen, whose onRequestPermissionsResult emits the answers.
 */
class RxPermissions private constructor(private val fragmentManagerSupplier: () -> FragmentManager) {

    /**
     * The supplier is called on every request, so the manager is taken from the activity at
     * subscription time, not at construction.
     */
    constructor(activity: FragmentActivity) : this({ activity.supportFragmentManager })

    /**
     * A child fragment manager keeps the headless fragment under the given fragment rather than
     * under its activity.
     */
    constructor(fragment: Fragment) : this({ fragment.childFragmentManager })

    /**
     * The flag is read inside requestEach's defer, so a change applies to requests subscribed
     * after it.
     */
    private var logging = false

    fun setLogging(logging: Boolean) {
        this.logging = logging
    }

    /** One answer for all the permissions together. */
    fun request(vararg permissions: String): Observable<Permission> = requestEachCombined(*permissions)

    /** One answer per permission, in the order asked. */
    fun requestEach(vararg permissions: String): Observable<PermissionResult> =
        Observable.defer { requestFragment().request(permissions.toList(), logging) }

    /** One answer for all the permissions together. */
    fun requestEachCombined(vararg permissions: String): Observable<Permission> =
        requestEach(*permissions).toList().toObservable().map { answers ->
            Permission(
                answers.joinToString(", ") { it.name },
                answers.all { it.granted },
                answers.any { !it.granted && it.shouldShowRequestPermissionRationale }
            )
        }

    /**
     * Reusing the fragment found by tag keeps one pending map per fragment manager across
     * requests. commitNow adds a new fragment synchronously, so its request can call
     * requireContext straight away.
     */
    private fun requestFragment(): RxPermissionsFragment {
        val fragmentManager = fragmentManagerSupplier()
        (fragmentManager.findFragmentByTag(TAG) as? RxPermissionsFragment)?.let { return it }
        val fragment = RxPermissionsFragment()
        fragmentManager.beginTransaction().add(fragment, TAG).commitNow()
        return fragment
    }

    companion object {
        private const val TAG = "RxPermissions"
    }
}

/**
 * The headless fragment that owns the system permission dialog for RxPermissions.
 */
class RxPermissionsFragment : Fragment() {

    /**
     * Maps a permission name to the subject awaiting its system answer. A ReplaySubject also hands
     * the answer to subscribers that arrive after it, and the entry is removed once answered.
     */
    private val pending = HashMap<String, ReplaySubject<Permission>>()

    internal fun request(permissions: List<String>, logging: Boolean): Observable<Permission> {
        val context = requireContext()
        val toAsk = ArrayList<String>()
        val answers = permissions.map { name ->
            if (ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED) {
                if (logging) Log.d(TAG, "Already granted: $name")
                Observable.just(Permission(name, true))
            } else {
                // A name that is already pending reuses its subject and is not asked for again;
                // only new subjects go into toAsk. So request(CAMERA, CAMERA) asks once yet emits
                // two answers.
                val subject = pending.getOrPut(name) { ReplaySubject.create<Permission>().also { toAsk.add(name) } }
                subject
            }
        }
        if (toAsk.isNotEmpty()) {
            if (logging) Log.d(TAG, "Requesting: ${toAsk.joinToString()}")
            requestPermissions(toAsk.toTypedArray(), REQUEST_CODE)
        }
        // concat subscribes to each answer in turn, so answers keep the asked order: a granted
        // permission listed after a pending one waits for it.
        return Observable.concat(answers)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only this fragment's own request code is handled; any other result is left to the super
        // call.
        if (requestCode != REQUEST_CODE) return
        permissions.forEachIndexed { index, name ->
            val subject = pending.remove(name) ?: return@forEachIndexed
            // A missing entry counts as denied, as when grantResults comes back empty for an
            // interrupted request.
            val granted = grantResults.getOrNull(index) == PackageManager.PERMISSION_GRANTED
            subject.onNext(Permission(name, granted, !granted && ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), name)))
            // Completing the subject lets concat move on to the next permission.
            subject.onComplete()
        }
    }

    companion object {
        private const val TAG = "RxPermissions"
        private const val REQUEST_CODE = 42
    }
}
