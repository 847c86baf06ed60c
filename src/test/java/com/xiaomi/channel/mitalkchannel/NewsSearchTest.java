package com.xiaomi.channel.mitalkchannel;

import static com.xiaomi.channel.addfriend.AddFriendActivityTest.waitFor;
import static com.xiaomi.channel.mitalkchannel.NewsStandIn.CHANNEL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.evteria.live.testsupport.StandIn;
import com.xiaomi.mirec.R;
import com.xiaomi.mirec.activity.NewsDetailActivity;
import com.xiaomi.mirec.activity.SearchActivity;
import com.xiaomi.mirec.js.MiuiJsApiImpl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The news module's search (SearchActivity). Its only way in is the module's router: a
 * mirec://goto/searchTag link in one of its web pages, here the page of a news item opened from
 * the channel page. The words typed are suggested the titles holding them by the news server.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsSearchTest {

    private final NewsStandIn news = new NewsStandIn();

    @Before
    public void setUp() throws Exception {
        news.start();
    }

    @After
    public void tearDown() {
        news.stop();
    }

    /** The link's word is searched; the words typed get the titles holding them, newest first; the one picked is searched. */
    @Test
    public void aSearchLinkInANewsPageOpensTheSearchWhichSuggestsTheTitlesHoldingTheWords() throws Exception {
        news.news().publish(CHANNEL, "Harbour bridge reopens", "City desk");
        news.news().publish(CHANNEL, "Rain due tomorrow", "Weather desk");
        news.news().publish(CHANNEL, "Harbour ferry timetable changes", "City desk");
        SearchActivity search = searchFrom("Rain due tomorrow", "harbour");
        EditText box = search.findViewById(R.id.et_search_edit);
        assertEquals("harbour", box.getText().toString());
        String results = shadowOf(resultsPage(search)).getLastLoadedUrl();
        assertTrue(results, results.endsWith("#page=search&keyword=harbour"));

        box.setText("Harbour");
        RecyclerView suggested = search.findViewById(R.id.search_association_list);
        waitFor(() -> PostJobsTest.rows(suggested).contains("Harbour bridge"));
        assertEquals(View.VISIBLE, suggested.getVisibility());
        assertEquals(" | Harbour ferry timetable changes | Harbour bridge reopens", PostJobsTest.rows(suggested));

        // the search page, loaded, names its search function to the app, as its script does
        WebView page = resultsPage(search);
        ((MiuiJsApiImpl) shadowOf(page).getJavascriptInterface("miui")).registerFunctionList("{\"search\":\"runSearch\"}");
        StandIn.tap(StandIn.findText(suggested, "Harbour bridge reopens"));
        assertEquals(View.GONE, suggested.getVisibility());
        assertEquals("Harbour bridge reopens", box.getText().toString());
        waitFor(() -> shadowOf(page).getLastEvaluatedJavascript() != null);
        assertEquals("javascript:runSearch('Harbour bridge reopens',false)", shadowOf(page).getLastEvaluatedJavascript());
    }

    /** Words no news holds: the titles suggested for the words before go, and nothing is suggested. */
    @Test
    public void wordsNoNewsHoldsAreSuggestedNothing() throws Exception {
        news.news().publish(CHANNEL, "Harbour bridge reopens", "City desk");
        news.news().publish(CHANNEL, "Rain due tomorrow", "Weather desk");
        SearchActivity search = searchFrom("Harbour bridge reopens", "bridge");
        EditText box = search.findViewById(R.id.et_search_edit);
        RecyclerView suggested = search.findViewById(R.id.search_association_list);
        box.setText("rain");
        waitFor(() -> PostJobsTest.rows(suggested).contains("Rain due tomorrow"));
        assertEquals(View.VISIBLE, suggested.getVisibility());
        box.setText("rainbow");
        waitFor(() -> suggested.getVisibility() == View.GONE);
        assertEquals(View.GONE, suggested.getVisibility());
    }

    /** A link's words holding an ampersand reach the results page whole. */
    @Test
    public void aLinksWordsWithAnAmpersandAreSearchedWhole() throws Exception {
        news.news().publish(CHANNEL, "Fish & chips shop opens", "City desk");
        SearchActivity search = searchFrom("Fish & chips shop opens", Uri.encode("fish & chips"));
        String results = shadowOf(resultsPage(search)).getLastLoadedUrl();
        assertEquals(results, "fish & chips", Uri.parse("?" + Uri.parse(results).getEncodedFragment()).getQueryParameter("keyword"));
    }

    /** Words typed with an apostrophe and searched by the button reach the page's search function whole. */
    @Test
    public void wordsWithAnApostropheAreSearchedWhole() throws Exception {
        news.news().publish(CHANNEL, "Rain due tomorrow", "Weather desk");
        SearchActivity search = searchFrom("Rain due tomorrow", "rain");
        WebView page = resultsPage(search);
        ((MiuiJsApiImpl) shadowOf(page).getJavascriptInterface("miui")).registerFunctionList("{\"search\":\"runSearch\"}");
        ((EditText) search.findViewById(R.id.et_search_edit)).setText("what's on");
        StandIn.tap(search.findViewById(R.id.tv_search_button));
        waitFor(() -> shadowOf(page).getLastEvaluatedJavascript() != null);
        assertEquals("javascript:runSearch('what\\'s on',false)", shadowOf(page).getLastEvaluatedJavascript());
    }

    /** The item's page, opened from the channel page, its link to the search with the word tapped: the search screen. */
    private static SearchActivity searchFrom(String title, String word) throws Exception {
        WebView page = NewsItemTest.page(NewsStandIn.open(title, NewsDetailActivity.class));
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        NewsStandIn.afterLastTap();
        // a link tapped in a page: the web view asks the page's client whether the app takes it
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mirec://goto/searchTag?keyword=" + word));
        return StandIn.open(SearchActivity.class, StandIn.awaitStarted(SearchActivity.class));
    }

    /** The web page the search shows its results in. */
    private static WebView resultsPage(SearchActivity search) {
        return StandIn.shown(search.findViewById(R.id.web_view_container), WebView.class).get(0);
    }
}
