/*
 * Empty interface with no methods; implementing it only tags a type.
 */
package com.prilerix.framework_model.common.chat.view;

public interface ChatMarker {
}
