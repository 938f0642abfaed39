/*
 * Maps the ad configuration JSON into nested classes. data holds an adshow value, a list of
 * platform configs (channel, app id, app key) and a list of slot params (tag, channel, type,
 * position id). Fields are private with getters only, so no code here fills them.
 */
package com.ellevan.baby;

import java.util.List;

/**
 * 广告配置（BabyConfig.adparams 的 JSON）
 */
public class AppConfigBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String adshow;
        private List<AdConfigs> adConfigs;
        private List<AdParams> adParams;

        public String getAdshow() {
            return adshow;
        }

        public List<AdConfigs> getAdConfigs() {
            return adConfigs;
        }

        public List<AdParams> getAdParams() {
            return adParams;
        }

        public static class AdConfigs {
            private String adchannel;
            private String appid;
            private String appkey;

            public String getAdchannel() {
                return adchannel;
            }

            public String getAppid() {
                return appid;
            }

            public String getAppkey() {
                return appkey;
            }
        }

        public static class AdParams {
            private String adtag;
            private String adchannel;
            /**
             * The type is text here while ADParam takes an int type code, so building one from
             * this entry needs a parse, and non-numeric text would fail there.
             */
            private String adtype;
            private String posid;

            public String getAdtag() {
                return adtag;
            }

            public String getAdchannel() {
                return adchannel;
            }

            public String getAdtype() {
                return adtype;
            }

            public String getPosid() {
                return posid;
            }
        }
    }
}
