// Stand-in for the WeChat SDK's ConstantsAPI: request/response type codes.
package com.tencent.mm.sdk.constants;

public interface ConstantsAPI {
	int COMMAND_PAY_BY_WX = 5;
}
