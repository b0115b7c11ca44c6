/*
 * Declares an empty final class with no members in the view package.
 */
package com.veltevio.h5.view;

public final class SplashLoadingView$$ExternalSyntheticApiModelOutline0
{

}
