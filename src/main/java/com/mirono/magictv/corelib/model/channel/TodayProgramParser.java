package com.mirono.magictv.corelib.model.channel;

import org.xmlpull.v1.XmlPullParser;

import com.mirono.tvutils.BaseParser;

/**
 * Reads the EPG server's live guide:
 * <TodayProgram><Assort><Channel channelId title sequence><Date><Program programName startTime
 * stopTime/>...</Date></Channel></Assort></TodayProgram>.
 */
public class TodayProgramParser extends BaseParser {
	private TodayProgramInfo info = null;

	public TodayProgramInfo getTodayProgramInfo() {
		return info;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void parse(XmlPullParser parser) throws Exception {
		AssortItem assort = null;
		ChannelItem channel = null;
		DateItem date = null;
		int eventType = parser.getEventType();
		while (eventType != XmlPullParser.END_DOCUMENT) {
			if (eventType == XmlPullParser.START_TAG) {
				String tag = parser.getName();
				if ("TodayProgram".equals(tag)) {
					info = new TodayProgramInfo();
				} else if ("Assort".equals(tag) && info != null) {
					assort = new AssortItem();
					info.getAssortList().add(assort);
				} else if ("Channel".equals(tag) && assort != null) {
					channel = new ChannelItem();
					channel.channelId = parser.getAttributeValue(null, "channelId");
					channel.title = parser.getAttributeValue(null, "title");
					channel.sequence = parser.getAttributeValue(null, "sequence");
					assort.getChannelList().add(channel);
				} else if ("Date".equals(tag) && channel != null) {
					date = new DateItem();
					channel.dateList.add(date);
				} else if ("Program".equals(tag) && date != null) {
					ProgramItem program = new ProgramItem();
					program.programName = parser.getAttributeValue(null, "programName");
					program.startTime = parser.getAttributeValue(null, "startTime");
					program.stopTime = parser.getAttributeValue(null, "stopTime");
					date.programList.add(program);
				}
			}
			eventType = parser.next();
		}
	}
}
