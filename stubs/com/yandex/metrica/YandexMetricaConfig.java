// Stand-in for Yandex Metrica's YandexMetricaConfig (the analytics SDK is not available here): built from
// the API key, which nothing sends.
package com.yandex.metrica;

public class YandexMetricaConfig {
    private YandexMetricaConfig() {}

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder();
    }

    public static class Builder {
        private Builder() {}

        public YandexMetricaConfig build() {
            return new YandexMetricaConfig();
        }
    }
}
