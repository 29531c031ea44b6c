/*
 * Stand-in replacement for the charting library that was built into the app (a modified
 * achartengine, served nowhere): the base type of a line's renderer. The app uses it only as a
 * type; every property lives in XYSeriesRenderer.
 */
package org.achartengine.renderer;

import java.io.Serializable;

public class SimpleSeriesRenderer implements Serializable {

    private static final long serialVersionUID = 1L;
}
