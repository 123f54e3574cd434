/*
 * Wraps voice content, copying its file fields and a duration that getDurationSeconds turns into
 * whole seconds.
 */
package com.qihoo.litegame.im.message;

import cn.jpush.im.android.api.content.VoiceContent;

public class VoiceMessage extends FileMessage {
    private Number duration;
    protected VoiceMessage(){}

    public static VoiceMessage fromVoiceContent(VoiceContent voiceContent) {
        if(voiceContent==null) return null;
        VoiceMessage ret = new VoiceMessage();
        ret.fillFrom(voiceContent);
        ret.localPath =  voiceContent.getLocalPath();
        ret.duration =  voiceContent.getDuration();
        ret.resourceId =  voiceContent.getResourceId();
        ret.fileSize =  voiceContent.getFileSize();
        ret.format =  voiceContent.getFormat();

        return ret;
    }

    public int getDurationSeconds() {
        // Integer division by 1000 truncates, so 2500 gives 2 and 999 gives 0; a null duration
        // also gives 0.
        return duration != null?duration.intValue()/1000:0;
    }
}
