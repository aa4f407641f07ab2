// Stand-in for MPAndroidChart's view port handler (MPAndroidChart is not served): only a type
// that value formatters are handed.
package com.github.mikephil.charting.j;

public class i {
}
