/*
 * Empty class whose only content is the @BindingBuildInfo annotation from the data binding
 * library.
 */
package com.garvolio.app;

import androidx.databinding.BindingBuildInfo;

@BindingBuildInfo
public class DataBindingInfo {

}
