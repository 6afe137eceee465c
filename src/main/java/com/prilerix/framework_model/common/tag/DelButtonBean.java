/*
 * Bean holding the drawable resource id that DelButtonView loads as its delete icon.
 */
package com.prilerix.framework_model.common.tag;

import com.prilerix.framework_common.R;
import com.prilerix.framework_common.bean.BaseDataBean;

public class DelButtonBean extends BaseDataBean {

    public int delIconRes = R.drawable.consult_first_de_delete;

}
