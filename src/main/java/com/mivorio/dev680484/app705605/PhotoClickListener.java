/*
 * Lets a caller be told which photo index to open.
 */
package com.mivorio.dev680484.app705605;

public interface PhotoClickListener {

    void openPhoto(int index);
}
