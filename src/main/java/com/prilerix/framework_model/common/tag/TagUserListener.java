/*
 * Single callback fired after a tag user view removes itself.
 */
package com.prilerix.framework_model.common.tag;

public interface TagUserListener {

    public void onRemoved();

}
