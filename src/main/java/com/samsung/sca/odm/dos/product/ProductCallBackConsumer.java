/*
 * Callback type that receives the ProductDataSet produced by the asynchronous requestPki path.
 */
package com.samsung.sca.odm.dos.product;

import java.util.function.Consumer;

public abstract class ProductCallBackConsumer implements Consumer<ProductDataSet> {
}
