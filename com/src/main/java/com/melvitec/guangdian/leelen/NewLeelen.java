/*
 * Declares only a private static logger and no other members.
 */
package com.melvitec.guangdian.leelen;

import cn.hutool.log.Log;
import cn.hutool.log.LogFactory;

public class NewLeelen {

    private static Log log = LogFactory.get();

}
