/*
 * Empty subclass of the push library's JCommonService, adding no behaviour.
 */
package com.elvadex.itonelife.push.jiguang;

import cn.jpush.android.service.JCommonService;

public class JgService extends JCommonService {
}
