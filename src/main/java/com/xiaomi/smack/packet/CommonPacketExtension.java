package com.xiaomi.smack.packet;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.xiaomi.smack.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A generic XML element carried inside a packet: an element name, an optional namespace,
 * attributes (names and values kept in order), optional text and child elements.
 */
public class CommonPacketExtension {

    private static final String KEY_ELEMENT = "ext_ele_name";
    private static final String KEY_NAMESPACE = "ext_ns";
    private static final String KEY_TEXT = "ext_text";
    private static final String KEY_ATTR_NAMES = "attributes";
    private static final String KEY_ATTR_VALUES = "attribute_values";
    private static final String KEY_CHILDREN = "children";

    private String mElementName;
    private String mNamespace;
    private String[] mAttributeNames = null;
    private String[] mAttributeValues = null;
    private String mText;
    private List<CommonPacketExtension> mChildren = null;

    public CommonPacketExtension(String elementName, String namespace, String[] attributeNames,
            String[] attributeValues) {
        mElementName = elementName;
        mNamespace = namespace;
        mAttributeNames = attributeNames;
        mAttributeValues = attributeValues;
    }

    public CommonPacketExtension(String elementName, String namespace, List<String> attributeNames,
            List<String> attributeValues) {
        this(elementName, namespace, toArray(attributeNames), toArray(attributeValues));
    }

    /**
     * One attribute; an empty or null attribute name means an element without attributes.
     */
    public CommonPacketExtension(String elementName, String namespace, String attributeName,
            String attributeValue) {
        this(elementName, namespace, TextUtils.isEmpty(attributeName) ? new String[] {}
                : new String[] { attributeName },
                TextUtils.isEmpty(attributeName) ? new String[] {} : new String[] { attributeValue });
    }

    public CommonPacketExtension(String elementName, String namespace, String[] attributeNames,
            String[] attributeValues, String text, List<CommonPacketExtension> children) {
        this(elementName, namespace, attributeNames, attributeValues);
        mText = text;
        mChildren = children;
    }

    private static String[] toArray(List<String> list) {
        return list == null ? null : list.toArray(new String[list.size()]);
    }

    public String getElementName() {
        return mElementName;
    }

    public String getNamespace() {
        return mNamespace;
    }

    /** The value of the named attribute, or null when the element has no such attribute. */
    public String getAttributeValue(String name) {
        if (name == null || mAttributeNames == null) {
            return null;
        }
        for (int i = 0; i < mAttributeNames.length; i++) {
            if (name.equals(mAttributeNames[i])) {
                return mAttributeValues != null && i < mAttributeValues.length ? mAttributeValues[i] : null;
            }
        }
        return null;
    }

    public String getText() {
        return TextUtils.isEmpty(mText) ? mText : StringUtils.unescapeFromXML(mText);
    }

    /** Sets the element text; it is escaped when the element is written as XML. */
    public void setText(String text) {
        mText = TextUtils.isEmpty(text) ? text : StringUtils.escapeForXML(text);
    }

    public void appendChild(CommonPacketExtension child) {
        if (mChildren == null) {
            mChildren = new ArrayList<CommonPacketExtension>();
        }
        if (!mChildren.contains(child)) {
            mChildren.add(child);
        }
    }

    /** The child list itself (empty list when there are no children), so callers may remove from it. */
    public List<CommonPacketExtension> getChildrenExt() {
        if (mChildren == null) {
            mChildren = new ArrayList<CommonPacketExtension>();
        }
        return mChildren;
    }

    /** The first child with the given element name, or null. */
    public CommonPacketExtension getChildByName(String name) {
        if (mChildren == null || TextUtils.isEmpty(name)) {
            return null;
        }
        for (CommonPacketExtension child : mChildren) {
            if (name.equals(child.getElementName())) {
                return child;
            }
        }
        return null;
    }

    /** All children with the given element name, in order; empty when there are none. */
    public List<CommonPacketExtension> getChildrenByName(String name) {
        List<CommonPacketExtension> result = new ArrayList<CommonPacketExtension>();
        if (mChildren == null || TextUtils.isEmpty(name)) {
            return result;
        }
        for (CommonPacketExtension child : mChildren) {
            if (name.equals(child.getElementName())) {
                result.add(child);
            }
        }
        return result;
    }

    public String toXML() {
        StringBuilder buf = new StringBuilder();
        buf.append("<").append(mElementName);
        if (!TextUtils.isEmpty(mNamespace)) {
            buf.append(" xmlns=\"").append(mNamespace).append("\"");
        }
        if (mAttributeNames != null && mAttributeNames.length > 0) {
            for (int i = 0; i < mAttributeNames.length; i++) {
                String value = mAttributeValues != null && i < mAttributeValues.length ? mAttributeValues[i] : null;
                if (!TextUtils.isEmpty(value)) {
                    buf.append(" ").append(mAttributeNames[i]).append("=\"")
                            .append(StringUtils.escapeForXML(value)).append("\"");
                }
            }
        }
        if (!TextUtils.isEmpty(mText)) {
            buf.append(">").append(mText).append("</").append(mElementName).append(">");
        } else if (mChildren != null && mChildren.size() > 0) {
            buf.append(">");
            for (CommonPacketExtension child : mChildren) {
                buf.append(child.toXML());
            }
            buf.append("</").append(mElementName).append(">");
        } else {
            buf.append("/>");
        }
        return buf.toString();
    }

    @Override
    public String toString() {
        return toXML();
    }

    /** Stores the element, with its children, in a Bundle (for passing between processes). */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ELEMENT, mElementName);
        bundle.putString(KEY_NAMESPACE, mNamespace);
        bundle.putString(KEY_TEXT, mText);
        bundle.putStringArray(KEY_ATTR_NAMES, mAttributeNames);
        bundle.putStringArray(KEY_ATTR_VALUES, mAttributeValues);
        if (mChildren != null && mChildren.size() > 0) {
            bundle.putParcelableArray(KEY_CHILDREN, toParcelableArray(mChildren));
        }
        return bundle;
    }

    public static Parcelable[] toParcelableArray(List<CommonPacketExtension> exts) {
        Parcelable[] array = new Parcelable[exts == null ? 0 : exts.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = exts.get(i).toBundle();
        }
        return array;
    }

    /** Rebuilds an element stored by {@link #toBundle()}. */
    public static CommonPacketExtension parseFromBundle(Bundle bundle) {
        List<CommonPacketExtension> children = null;
        Parcelable[] childBundles = bundle.getParcelableArray(KEY_CHILDREN);
        if (childBundles != null) {
            children = new ArrayList<CommonPacketExtension>(childBundles.length);
            for (Parcelable p : childBundles) {
                children.add(parseFromBundle((Bundle) p));
            }
        }
        return new CommonPacketExtension(bundle.getString(KEY_ELEMENT), bundle.getString(KEY_NAMESPACE),
                bundle.getStringArray(KEY_ATTR_NAMES), bundle.getStringArray(KEY_ATTR_VALUES),
                bundle.getString(KEY_TEXT), children);
    }

    public static List<CommonPacketExtension> parseFromParcelableArray(Parcelable[] array) {
        if (array == null) {
            return Collections.emptyList();
        }
        List<CommonPacketExtension> list = new ArrayList<CommonPacketExtension>(array.length);
        for (Parcelable p : array) {
            list.add(parseFromBundle((Bundle) p));
        }
        return list;
    }
}
