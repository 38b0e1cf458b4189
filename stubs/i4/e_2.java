// Stand-in for the media library's track info factory.
package i4;

import V0.S_2;

import com.google.common.collect.ImmutableList;

public interface e_2 {
    ImmutableList e(int rendererIndex, S_2 group, int[] support);
}
