/*
 * Reply that adds data.giftList to the shared code and message, where each gift is an id, a
 * product id and a count. The nested classes follow the JSON nesting so that Gson can fill them.
 */
package com.common.pay.bean;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class PayQryGivenGiftOut extends NetResultBean
{
    /**
     * Null when the reply JSON has no data object.
     */
    private DataDTO data;

    public DataDTO getData()
    {
        return data;
    }

    @Keep
    public static class DataDTO
    {
        /**
         * Null when data has no giftList.
         */
        private List<GivenGiftDTO> giftList;

        public List<GivenGiftDTO> getGiftList()
        {
            return giftList;
        }

        @Keep
        public static class GivenGiftDTO
        {
            private String id;
            private String prodId;
            /**
             * 0 when the JSON leaves the count out.
             */
            private int prodNum;

            public String getId()
            {
                return id;
            }

            public String getProdId()
            {
                return prodId;
            }

            public int getProdNum()
            {
                return prodNum;
            }
        }
    }
}
