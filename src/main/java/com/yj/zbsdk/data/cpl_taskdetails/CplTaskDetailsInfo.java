package com.yj.zbsdk.data.cpl_taskdetails;

/**
 * The answer of the CPL task details request.
 */
public class CplTaskDetailsInfo {

    public CplTaskDetailsData cplTaskDetailsData = new CplTaskDetailsData();
}
