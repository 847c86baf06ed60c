/*
 * Reads a nested region list from the raw XML resource R.raw.location with DOM. loadDocument
 * parses it into rootElement, and getProvinces turns the root's element children into DateItem
 * entries. getCities then expands the array node kept in one of those entries. Each DateItem
 * carries a name from a child named string plus that element's child named array, so deeper levels
 * can be read later from the stored node. The provinces and subCities lists are reused fields that
 * callers receive directly. loadAsync runs the first two steps in the background.
 */
package com.base.utils;

import android.text.TextUtils;

import com.base.app.GlobalData;
import com.base.common.R;
import com.base.log.MyLog;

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

public class XmlCityHelper {
    private DocumentBuilder documentBuilder;
    private Element rootElement;
    ArrayList<DateItem> provinces = new ArrayList<>();
    ArrayList<DateItem> subCities = new ArrayList<>();
    ArrayList<DateItem> listCache = new ArrayList<>();

    public XmlCityHelper() {
        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
        try {
            // On failure documentBuilder stays null; loadDocument's catch then logs the resulting
            // exception and rootElement stays null.
            documentBuilder = docBuilderFactory.newDocumentBuilder();
        } catch (ParserConfigurationException e) {
            MyLog.verbose("XMLCityDBHelper " + e.toString());
        }
    }

    public void loadDocument() {
        // try-with-resources closes the raw stream even when parsing fails.
        try (InputStream is = GlobalData.getApplication().getResources().openRawResource(R.raw.location)) {
            Document document = documentBuilder.parse(is);
            rootElement = document.getDocumentElement();
        } catch (Exception e) {
            MyLog.error("XMLCityDBHelper parse error" + e.toString());
        }
    }

    public List<DateItem> getProvinces() {
        // A non-empty list is treated as cached. An empty one, e.g. when loadDocument failed and
        // rootElement is null, triggers a new parse on the next call.
        if (provinces.size() > 0) {
            return provinces;
        }
        return parseProvinces();
    }

    private List<DateItem> parseProvinces() {
        provinces.clear();
        if (rootElement != null) {
            NodeList nodeList = rootElement.getChildNodes();
            for (int i = 0; i < nodeList.getLength(); i++) {
                Node item = nodeList.item(i);
                if (item != null && item.getNodeType() == Node.ELEMENT_NODE) {
                    NodeList childNodes = item.getChildNodes();
                    String name = null;
                    Node subCity = null;
                    // Text children are skipped because their node names are neither string nor
                    // array; if several children match, the last one wins.
                    for (int j = 0; j < childNodes.getLength(); j++) {
                        Node childNode = childNodes.item(j);
                        if (childNode != null && childNode.getNodeName().equalsIgnoreCase("string")) {
                            name = childNode.getTextContent();
                        } else if (childNode != null && childNode.getNodeName().equalsIgnoreCase("array")) {
                            subCity = childNode;
                        }
                    }
                    DateItem cityInfo = new DateItem(name, subCity);
                    provinces.add(cityInfo);
                }
            }
        }
        return provinces;
    }

    public ArrayList<DateItem> getCities(String code) {
        // The same list is cleared and refilled on each call, so any list returned earlier changes
        // too.
        subCities.clear();
        if (!TextUtils.isEmpty(code)) {
            DateItem city = new DateItem(code);
            // indexOf matches through DateItem.equals against a probe built from code. Provinces
            // must already be loaded, or nothing is found and the result is empty.
            int index = provinces.indexOf(city);
            if (index > -1) {
                DateItem provinceInfo = provinces.get(index);
                Node subCity = provinceInfo.node;
                if (subCity != null) {
                    NodeList childNodes = subCity.getChildNodes();
                    for (int i = 0; i < childNodes.getLength(); i++) {
                        Node item = childNodes.item(i);
                        if (item != null && item.getNodeType() == Node.ELEMENT_NODE) {

                            NodeList itemChildNodes = item.getChildNodes();
                            String name = null;
                            Node countries = null;
                            for (int j = 0; j < itemChildNodes.getLength(); j++) {
                                Node childNode = itemChildNodes.item(j);
                                if (childNode != null && childNode.getNodeName().equalsIgnoreCase("string")) {
                                    name = childNode.getTextContent();
                                } else if (childNode != null && childNode.getNodeName().equalsIgnoreCase("array")) {
                                    countries = childNode;
                                }
                            }
                            // An empty or missing array is stored as null, so entries with no
                            // deeper level carry no node.
                            DateItem cityInfo = new DateItem(name, (countries != null && countries.hasChildNodes()) ? countries : null);
                            subCities.add(cityInfo);
                        }
                    }
                }
            }
        }
        return subCities;
    }

    public void loadAsync(ResultCallback<List<DateItem>> cb) {
        LoadCitiesTask task = new LoadCitiesTask(this, cb);
        // Index 4 is the same executor submitRunnable uses; the callback runs on the main thread
        // after parsing.
        TaskExecutor.executeTaskOnPool(4, task);
    }

    public interface ResultCallback<T> {
        void onResult(T result);
    }
}
