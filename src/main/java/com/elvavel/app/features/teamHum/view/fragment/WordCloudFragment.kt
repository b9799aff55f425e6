/*
 * Shows a team's word cloud: it fetches word responses and their counts through
 * WordCloudViewModel, then draws them in a WebView that loads a local HTML asset and receives the
 * data through a JavaScript call. The view model is created in onCreate, and the fetch starts in
 * onViewCreated because the observer reads views through requireView. A successful, non-empty
 * reply refills the parallel words and counts lists and then calls onConfigurationChanged. That
 * call reloads the page and installs a WebViewClient that passes the lists and an
 * orientation-dependent density to the page once it finishes loading. Empty or failed replies show
 * a shared exception layout instead.
 */
package com.elvavel.app.features.teamHum.view.fragment

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.elvavel.app.R
import com.elvavel.app.features.homepage.view.fragment.base.HomePageBaseFragment
import com.elvavel.app.features.teamHum.viewmodel.WordCloudViewModel
import com.elvavel.app.utils.AppDisplayHelper
import javax.inject.Inject

class WordCloudFragment : HomePageBaseFragment() {

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var dateFormatter: AppDisplayHelper
    lateinit var wordCloudViewModel: WordCloudViewModel
    private var teamId: Long? = null
    /**
     * Parallel to counts: the word at index i pairs with the count at index i, and fetchWordCloud
     * always clears and refills both lists together.
     */
    private val words: MutableList<String> = ArrayList()
    private val counts: MutableList<Int> = ArrayList()

    private fun initViewModel() {
        wordCloudViewModel =
            ViewModelProvider(this, viewModelFactory).get(wordCloudViewModel::class.java)
    }

    private fun fetchWordCloud() {
        val userId = customPreference.getLong("userId")
        var cycleStartOn: String
        wordCloudViewModel.getWordCloud(userId, teamId ?: 0L).observe(this, Observer {
            // Hidden first so each reply starts from the chart view; the branches below show it
            // again for the empty and error cases.
            requireView().findViewById<View>(R.id.layout_exception_wordcloud_view).visibility = View.GONE
            // Only status code 1000 counts as success; 52004 is handled below as an empty result
            // rather than as an error.
            if (!it.isError && it.data?.status?.code == 1000) {
                if (!it.data?.responseObject?.content.isNullOrEmpty()) {
                    words.clear()
                    counts.clear()
                    // Null fields become an empty string and 0, so both lists keep the same
                    // length.
                    it.data?.responseObject?.content?.forEach { content ->
                        words.add(content.response ?: "")
                        counts.add(content.count ?: 0)
                    }
                    // Renders through the same path as an orientation change, using the current
                    // configuration.
                    resources.configuration.also {
                        onConfigurationChanged(it)
                    }
                } else {
                    setupEmptyView()
                    requireView().findViewById<View>(R.id.layout_exception_wordcloud_view).visibility = View.VISIBLE
                }
                // Falls back to "-" when the reply has no cycle start date.
                cycleStartOn = it.data?.responseObject?.cycleStartOn
                    ?.let { startOn ->
                        helper.formatMediumDate(startOn)
                    } ?: "-"
                requireView().findViewById<TextView>(R.id.tv_date).text = cycleStartOn
            } else {
                // 52004 gets the no-pulse empty state; any other failure shows the error view with
                // the tag fetchList.
                if (it.data?.status?.code == 52004) {
                    setupEmptyView()
                    requireView().findViewById<View>(R.id.layout_exception_wordcloud_view).visibility = View.VISIBLE
                } else
                    showErrorView(
                        requireView().findViewById(R.id.layout_exception_wordcloud_view),
                        tag = "fetchList"
                    )
            }
        })
    }

    /**
     * Reuses the exception layout as an empty state: no-pulse text and image, with its action
     * buttons hidden.
     */
    private fun setupEmptyView() {
        requireView().findViewById<View>(R.id.layout_exception_wordcloud_view)
            .findViewById<TextView>(R.id.empty_tv).text = getString(R.string.teamhum_no_pulse)
        requireView().findViewById<View>(R.id.layout_exception_wordcloud_view)
            .findViewById<ImageView>(R.id.empty_iv).setImageResource(R.drawable.ic_no_pulse)
        requireView().findViewById<View>(R.id.layout_exception_wordcloud_view)
            .findViewById<LinearLayout>(R.id.container_btn_action).visibility = View.GONE
    }

    private fun loadWordCloud(density: Float) {
        // Only installs the client, since onConfigurationChanged starts the page load just before
        // this call. Loading is asynchronous, so the client is in place when onPageFinished runs,
        // and the lists are read at that moment rather than when this method is called.
        requireView().findViewById<WebView>(R.id.d3).webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Calls the page's wordCloud(words, 300, density, counts) once it has loaded
                val sb = StringBuffer()
                sb.append("wordCloud([")
                for (i in words.indices) {
                    sb.append("'")
                    // Backslashes are escaped first so the backslashes added for quotes and line
                    // breaks are not doubled. For example, It's becomes 'It\'s' inside the
                    // single-quoted JavaScript string.
                    sb.append(
                        words[i].replace("\\", "\\\\").replace("'", "\\'")
                            .replace("\n", "\\n").replace("\r", "\\r")
                    )
                    sb.append("'")
                    // Commas go only between items, so empty lists produce [] and a two-word reply
                    // gives wordCloud(['a','b'],300,420.0,[3,1]).
                    if (i < words.size - 1) {
                        sb.append(",")
                    }
                }
                sb.append("],")
                sb.append("300")
                sb.append(",")
                sb.append(density)
                sb.append(",")
                sb.append("[")
                for (i in counts.indices) {
                    sb.append(counts[i])
                    if (i < counts.size - 1) {
                        sb.append(",")
                    }
                }
                sb.append("]")
                sb.append(")")
                // evaluateJavascript exists from API 19; older versions run the same call as a
                // javascript: URL.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    requireView().findViewById<WebView>(R.id.d3).evaluateJavascript(sb.toString(), null)
                } else {
                    requireView().findViewById<WebView>(R.id.d3).loadUrl("javascript:$sb")
                }
            }
        }
    }

    /**
     * Refetches whatever apiName is passed.
     */
    override fun onRetryWithName(apiName: String?) {
        super.onRetryWithName(apiName)
        fetchWordCloud();
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        requireView().findViewById<WebView>(R.id.d3).visibility = View.VISIBLE
        requireView().findViewById<WebView>(R.id.d3).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.d3).loadUrl("file:///android_asset/wordcloud.html")
        // Landscape scales xdpi by the width-to-height ratio, so xdpi 400 on a 2000x1000 display
        // gives 800; portrait passes xdpi unchanged. Other orientation values reload the page
        // without installing a new client.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            loadWordCloud(
                (resources.displayMetrics.xdpi.toDouble()
                    .times((resources.displayMetrics.widthPixels.toDouble() / resources.displayMetrics.heightPixels.toDouble())))
                    .toFloat())
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            loadWordCloud(resources.displayMetrics.xdpi)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View?{
        // The result is null only when there is no arguments bundle, while a missing key gives 0;
        // fetchWordCloud also sends 0 for null.
        teamId = arguments?.getLong("TeamId")
        return inflater.inflate(R.layout.fragment_wordcloud_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        fetchWordCloud()
    }

    /**
     * Returns the backing list itself, so any change a caller makes shows up in the next render.
     */
    fun getWords(): MutableList<String> {
        return words
    }

    fun getCounts(): MutableList<Int> {
        return counts
    }

    override fun getScreenName(): String {
        return "TeamHum WordCloud Screen"
    }

}
