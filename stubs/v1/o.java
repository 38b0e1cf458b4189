// Stand-in for the media library's video track info: keeps what it was built from.
package v1;

import V0.S_2;

public final class o {
    public final int rendererIndex;
    public final S_2 group;
    public final int trackIndex;
    public final j_2 parameters;
    public final int support;
    public final String language;
    public final int adaptiveSupport;
    public final boolean withinMaxPixels;

    public o(int rendererIndex, S_2 group, int trackIndex, j_2 parameters, int support, String language, int adaptiveSupport, boolean withinMaxPixels) {
        this.rendererIndex = rendererIndex;
        this.group = group;
        this.trackIndex = trackIndex;
        this.parameters = parameters;
        this.support = support;
        this.language = language;
        this.adaptiveSupport = adaptiveSupport;
        this.withinMaxPixels = withinMaxPixels;
    }
}
