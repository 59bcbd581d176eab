/*
 * Subclass of FileProvider with no added behavior; all handling is inherited.
 */
package com.mivorio.dev680484.app705605;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper
extends FileProvider
{
}
