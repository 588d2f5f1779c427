/*
 * On task success, applies the city held by the WeatherLocationFinder and reports it to the
 * finder's listener. The city is read from the finder and not from the result, and failures or a
 * null city do nothing.
 */
package com.tallerex.digitalclockwidget.utils;

final class SuccessForwarder extends SimpleTaskCallback {
  final WeatherLocationFinder client;

  SuccessForwarder(WeatherLocationFinder client) {
    this.client = client;
  }
  
  @Override
  public final void onFail(Throwable exception) {

  }

  @Override
  public final void onSuccess(Object result) {
    if (this.client.city != null) {
      this.client.applyCity(this.client.city);
      this.client.listener.onResult(this.client.city);
    }
  }
}
