/*
 * Defines what a client profile supplies: the product catalogue, request signer, region,
 * credential and response format; ClientProfile implements it with lazy caching.
 */
package app.profile;

import com.aliyuncs.auth.Credential;
import com.aliyuncs.auth.ISigner;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.http.FormatType;

import java.util.List;

import endpoint.Product;

public interface ProfileSettings {

    List<Product> getProducts() throws ClientException;

    ISigner getSigner();

    String getRegionId();

    Credential getCredential();

    FormatType getFormat();
}
