/*
 * Loads the city hierarchy from the raw XML resource R.raw.location into a DOM and exposes it as
 * three levels of City lists. Calls must come in order. init parses the resource, and getRootList
 * fills the root cache; request does both on a background thread and delivers the result on the
 * main thread. getParentList(name) looks the name up in that root cache, and getChildList(name)
 * looks it up in the parent cache left by the last getParentList. Each level's list is one reused
 * instance that the next call for that level clears and refills, so callers holding an earlier
 * result see it change.
 */
package com.xiaomi.channel.namecard.utils;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.namecard.interfaces.OnLoadedListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLCityDBHelper {
    /**
     * These instance fields are returned directly to callers, so a caller's list is the same
     * object that later calls clear and refill.
     */
    ArrayList<City> s_LEVEL_ROOT_CACHE = new ArrayList<City>();
    ArrayList<City> s_LEVEL_PARENT_CACHE = new ArrayList<City>();
    ArrayList<City> s_LEVEL_CHILD_CACHE = new ArrayList<City>();
    private DocumentBuilder mDocumentBuilder;
    private Element mRootElement;

    /**
     * If the builder cannot be created it stays null; init then fails inside its catch, and every
     * list stays empty.
     */
    public XMLCityDBHelper() {

        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            mDocumentBuilder = dbf.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            MyLog.v("XMLCityDBHelper " + e.toString());
        }
    }

    /**
     * Any failure, including a parse error, is logged and leaves mRootElement as it was, so a
     * failed first init makes every list come back empty.
     */
    public void init() {
        try (InputStream inputStream = GlobalData.app().getResources().openRawResource(R.raw.location)) {
            final Document document = mDocumentBuilder.parse(inputStream);
            mRootElement = document.getDocumentElement();
        } catch (Exception e) {
            MyLog.e("XMLCityDBHelper parse error" + e.toString());
        }
    }

    /**
     * An empty cache is rebuilt on every call, so an unparsed or empty document is scanned again
     * each time; a non-empty cache is returned without reading the DOM.
     */
    public List<City> getRootList() {
        if (s_LEVEL_ROOT_CACHE.size() > 0) {
            return s_LEVEL_ROOT_CACHE;
        }
        return generateRootList();
    }

    /**
     * Each element child of the document root is a dict: its "string" child gives the title and
     * its "array" child holds the next level. If several of either appear the last one wins, and a
     * missing one leaves the title or child null. Non-element nodes such as whitespace text are
     * skipped.
     */
    private List<City> generateRootList() {
        s_LEVEL_ROOT_CACHE.clear();
        if (mRootElement != null) {
            NodeList rootNode = mRootElement.getChildNodes();
            for (int i = 0; i < rootNode.getLength(); i++) {
                final Node rootDict = rootNode.item(i);
                if (rootDict != null && Node.ELEMENT_NODE == rootDict.getNodeType()) {
                    NodeList rootDictChilds = rootDict.getChildNodes();
                    String title = null;
                    Node childArray = null;
                    for (int k = 0; k < rootDictChilds.getLength(); k++) {
                        final Node kv = rootDictChilds.item(k);
                        if (kv != null && kv.getNodeName().equalsIgnoreCase("string")) {
                            title = kv.getTextContent();
                        } else if (kv != null && kv.getNodeName().equalsIgnoreCase("array")) {
                            childArray = kv;
                        }
                    }
                    final City item = new City(title, childArray);
                    s_LEVEL_ROOT_CACHE.add(item);
                }
            }
        }
        return s_LEVEL_ROOT_CACHE;
    }

    /**
     * Finds the root with indexOf against a City built from the name alone, so a match depends on
     * how City.equals treats such a City. An empty or unknown name returns the cleared, empty
     * list. The next level's array is kept only if it has child nodes, so getChildList finds
     * nothing for a leaf.
     */
    public ArrayList<City> getParentList(String root) {
        s_LEVEL_PARENT_CACHE.clear();
        if (!TextUtils.isEmpty(root)) {
            final City item = new City(root);
            int index = s_LEVEL_ROOT_CACHE.indexOf(item);
            if (index > -1) {
                final City city = s_LEVEL_ROOT_CACHE.get(index);
                Node parentArray = city.mChild;
                if (parentArray != null) {
                    final NodeList parentDictList = parentArray.getChildNodes();
                    for (int i = 0; i < parentDictList.getLength(); i++) {
                        final Node element = parentDictList.item(i);
                        if (element != null && Node.ELEMENT_NODE == element.getNodeType()) {
                            final NodeList dictChildNodeList = element.getChildNodes();
                            String dictTitle = null;
                            Node dictChildNode = null;
                            for (int k = 0; k < dictChildNodeList.getLength(); k++) {
                                final Node item2 = dictChildNodeList.item(k);
                                if (item2 != null && item2.getNodeName().equalsIgnoreCase("string")) {
                                    dictTitle = item2.getTextContent();
                                } else if (item2 != null && item2.getNodeName().equalsIgnoreCase("array")) {
                                    dictChildNode = item2;
                                }
                            }
                            City rootNode = new City(dictTitle,
                                    (dictChildNode != null && dictChildNode.hasChildNodes()) ? dictChildNode : null);
                            s_LEVEL_PARENT_CACHE.add(rootNode);
                        }
                    }
                }
            }
        }

        return s_LEVEL_PARENT_CACHE;
    }

    /**
     * Reads only the "string" nodes of the matched parent's array, turning each into a City with
     * no subtree. The lookup uses the parent list from the most recent getParentList, so a parent
     * under another root is not found.
     */
    public ArrayList<City> getChildList(String parent) {
        s_LEVEL_CHILD_CACHE.clear();
        if (!TextUtils.isEmpty(parent)) {
            final City city = new City(parent);
            int index = s_LEVEL_PARENT_CACHE.indexOf(city);
            if (index > -1) {
                final City city2 = s_LEVEL_PARENT_CACHE.get(index);
                Node childArray = city2.mChild;
                if (childArray != null) {
                    final NodeList dictList = childArray.getChildNodes();
                    for (int i = 0; i < dictList.getLength(); i++) {
                        final Node dictNode = dictList.item(i);
                        if (dictNode != null && dictNode.getNodeName().equalsIgnoreCase("string")) {
                            s_LEVEL_CHILD_CACHE.add(new City(dictNode.getTextContent()));
                        }
                    }
                }
            }
        }
        return s_LEVEL_CHILD_CACHE;
    }

    /**
     * Parses and builds the root list off the main thread, then passes the result to
     * loadedListener.loaded on the main thread through onPostExecute. The list passed is
     * s_LEVEL_ROOT_CACHE itself.
     */
    public void request(final OnLoadedListener<List<City>> loadedListener) {
        AsyncTask<Void, Void, List<City>> task = new AsyncTask<Void, Void, List<City>>() {

            @Override
            protected List<City> doInBackground(Void... arg0) {
                XMLCityDBHelper.this.init();
                return XMLCityDBHelper.this.getRootList();
            }

            @Override
            protected void onPostExecute(List<City> result) {
                super.onPostExecute(result);
                loadedListener.loaded(result);
            }
        };
        AsyncTaskUtils.exe(0, task, new Void[0]);
    }

    /**
     * Empties all three caches but keeps mRootElement, so a later getRootList rebuilds from the
     * already parsed DOM without calling init again.
     */
    public void clear() {
        s_LEVEL_CHILD_CACHE.clear();
        s_LEVEL_PARENT_CACHE.clear();
        s_LEVEL_ROOT_CACHE.clear();
    }
}
