/*
 * Callbacks the add-member presenter uses to report success or an error message.
 */
package com.prilerix.edtpatient.section.aboutme.users.view;

import com.prilerix.framework_common.mvp.base.BaseView;

public interface AddUserMemberView extends BaseView {

    void showAddError(String message);
    void onAddSuccess();


}
