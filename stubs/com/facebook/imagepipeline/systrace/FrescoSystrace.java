// Stand-in for Fresco's FrescoSystrace: the argument builder type of its trace sections.
package com.facebook.imagepipeline.systrace;

public final class FrescoSystrace {

    private FrescoSystrace() {
    }

    public interface ArgsBuilder {

        void flush();

        ArgsBuilder arg(String key, Object value);

        ArgsBuilder arg(String key, int value);

        ArgsBuilder arg(String key, long value);

        ArgsBuilder arg(String key, double value);
    }
}
