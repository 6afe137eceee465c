/*
 * Callbacks the member presenter uses to report a delete, an edit success or an error message.
 */
package com.prilerix.edtpatient.section.aboutme.users.view;

import com.prilerix.framework_common.mvp.base.BaseView;

public interface UserMemberView extends BaseView {
    void showErrorMessage(String message);

    void onDeleteSuccess();

    void onEditSuccess();
}
