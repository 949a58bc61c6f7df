package com.mireto.app.Vo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import java.io.Serializable;
import java.util.Map;

/**
 * The "bodyJson" of a push, read by MainActivity with a plain ObjectMapper: the page to open (body.activity)
 * and its parameters (extra, e.g. umJumpMark, webViewPageUrl, actionId). Other keys of the push are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PushBodyVo implements Serializable {
    private Body body;
    private Map<String, String> extra;

    /**
     * The "body" of a push: activity is the class name the push opens.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Body implements Serializable {
        private String activity;

        public String getActivity() {
            return activity;
        }

        public void setActivity(String activity) {
            this.activity = activity;
        }
    }

    public Body getBody() {
        return body;
    }

    public void setBody(Body body) {
        this.body = body;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, String> extra) {
        this.extra = extra;
    }
}
