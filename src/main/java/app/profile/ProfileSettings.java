package app.profile;

import com.aliyuncs.auth.b_2;
import com.aliyuncs.auth.e_2;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.http.FormatType;

import java.util.List;

import endpoint.Product;

/**
 * Settings read by callers; ClientProfile fills products, signer and credential lazily.
 */
public interface ProfileSettings {

    List<Product> getProducts() throws ClientException;

    e_2 getSigner();

    String getRegionId();

    b_2 getCredential();

    FormatType getFormat();
}
