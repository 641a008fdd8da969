/*
 * Builds a list of Label objects from an XML pull stream. Each Label element collects the text of
 * its LabelName children into a name list that starts with a fixed first entry. The name list is
 * attached to the label, and the label is added to the result, when the Label end tag arrives.
 */
package com.mirono.epg.corelib.model.movie;

import com.mirono.tvutils.BaseParser;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class LabelParser extends BaseParser {

    private List<Label> labelList;

    public List<Label> getList() {
        return labelList;
    }

    private Label label;
    private List<String> labelNameList;

    @Override
    public void parse(XmlPullParser xpp) throws Exception {
        int event = xpp.getEventType();

        while (event != XmlPullParser.END_DOCUMENT) {
            switch (event) {

                case XmlPullParser.START_DOCUMENT:
                    labelList = new ArrayList<Label>();
                    break;
                case XmlPullParser.START_TAG:
                    if ("Label".equals(xpp.getName())) {
                        label = new Label();
                        labelNameList = new ArrayList<String>();
                        // This entry is added before any LabelName is read, so a label with no
                        // names still has one entry.
                        labelNameList.add("全部");
                    } else if (label != null) {
                        if ("LabelName".equals(xpp.getName())) {
                            // nextText leaves the parser on the LabelName end tag and the loop's
                            // next call steps past it, so that end tag never reaches the END_TAG
                            // case.
                            labelNameList.add(xpp.nextText());
                        }
                    }
                    break;
                case XmlPullParser.END_TAG:
                    if ("Label".equals(xpp.getName())) {
                        // This guard skips a Label end tag that has no matching start tag.
                        if (label != null && labelNameList != null) {
                            label.setLabelNameList(labelNameList);
                            labelList.add(label);
                            label = null;
                            labelNameList = null;
                        }
                    }
                    break;
            }
            event = xpp.next();
        }
    }
}
