/*
 * Wraps a red packet's data for a share-status response.
 */
package com.jalsaria.kongbase.data.response;

import com.jalsaria.kongbase.data.RedPacketData;

public class RedPacketIsShareData {
    public RedPacketData redPacketInfo;
}
