/*
 * File-private mutable holder for one optional File reference.
 */
package com.garvolio.framework.utils

import java.io.File

private class FileHolder(var file: File? = null)
