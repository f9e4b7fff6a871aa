/*
 * Keeps one process-wide client profile with region, credential, signer and response format, plus
 * a static product catalogue that every instance shares. getInstance lazily builds an empty
 * default, while initWithKeys and initWithProvider replace the current instance outright. The
 * catalogue is loaded once through a ProductLoader, and register then merges product names and
 * regional endpoints into it. Signer and credential are created on first request and then cached.
 */
package app.profile;

import com.aliyuncs.auth.Credential;
import com.aliyuncs.auth.ICredentialProvider;
import com.aliyuncs.auth.ISigner;
import com.aliyuncs.auth.ShaHmac1;
import com.aliyuncs.exceptions.ClientException;
import com.aliyuncs.http.FormatType;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import endpoint.Domain;
import endpoint.Product;
import endpoint.ProductLoader;
import endpoint.ProductSource;

public class ClientProfile implements ProfileSettings {

    private static ClientProfile instance;
    /**
     * Static rather than per instance, so it survives initWithKeys or initWithProvider replacing
     * the instance, and a new profile's getProducts returns the list loaded earlier.
     */
    private static List<Product> products;

    private Credential credential = null;
    private String regionId;
    private FormatType format;
    private ISigner signer = null;

    private ProductSource productSource = null;
    private ICredentialProvider credentialProvider = null;

    /**
     * Adds a new product, or attaches the name and domain to the product already known under that name.
     */
    public static synchronized void register(String productId, String productName, String endpointRegionalID,
                                             String endpoint) throws ClientException {

        // Loading through the singleton lets register work before any caller has asked for
        // products.
        if (null == products) {

            products = getInstance().getProducts();
        }

        // Lookup is by name among each product's names, not by productId, so a new id under a
        // known name merges into the existing product.
        Product product = findProduct(productName);

        if (null == product) {

            addNewProduct(productId, productName, endpointRegionalID, endpoint);
        } else {

            addDomain(productName, endpointRegionalID, endpoint, product);
        }
    }

    private static void addNewProduct(String productId, String productName,
                                      String endpointRegionalID, String endpoint) {

        Set<String> productCodes = new HashSet<>();
        productCodes.add(productName);

        List<Domain> domains = new ArrayList<>();
        domains.add(new Domain(endpointRegionalID, endpoint));

        Product product = new Product(productId, productCodes, domains);
        // Appends to the shared static list, so every profile instance sees the new product.
        products.add(product);
    }

    private static Product findProduct(String productId) {

        Product product = null;

        for (Product product2 : products) {

            if (product2.getProductNames().contains(productId)) {

                product = product2;
                break;
            }
        }
        return product;
    }

    private static Domain findDomain(List<Domain> domains, String regionId) {

        Domain found = null;

        for (Domain domain : domains) {

            if (domain.getRegionId().equals(regionId)) {

                found = domain;
                break;
            }
        }
        return found;
    }

    public static synchronized ClientProfile getInstance() {

        if (null == instance) {

            instance = new ClientProfile();
        }

        return instance;
    }

    public static synchronized ClientProfile initWithProvider(String regionId,
                                                              ICredentialProvider credentialProvider) {

        instance = new ClientProfile(regionId, credentialProvider);

        return instance;
    }

    public static synchronized ClientProfile initWithKeys(String regionId,
                                                          String accessKeyId,
                                                          String accessKeySecret) {

        Credential credential = new Credential(accessKeyId, accessKeySecret);
        instance = new ClientProfile(regionId, credential);

        return instance;
    }

    private ClientProfile(String regionId, Credential credential) {

        // Calling this() first installs the ProductLoader; the assignments after it override the
        // defaults.
        this();
        this.credential = credential;
        this.regionId = regionId;
    }

    private ClientProfile(ICredentialProvider credentialProvider) {

        this();
        this.credentialProvider = credentialProvider;
    }

    private ClientProfile(String regionId, ICredentialProvider credentialProvider) {

        this();
        this.regionId = regionId;
        this.credentialProvider = credentialProvider;
    }

    private ClientProfile() {

        regionId = null;
        format = null;
        signer = null;
        productSource = null;
        credentialProvider = null;

        productSource = new ProductLoader();
    }

    private static void addDomain(String productId, String endpointRegionalID, String endpoint, Product product) {

        // The matched product already carries this name, since findProduct selected it by that
        // name.
        product.getProductNames().add(productId);

        List<Domain> domains = product.getDomains();
        // Example: registering region cn-a with endpoint e2 on a product holding cn-a at e1
        // replaces e1 with e2, while an unknown region appends a new domain.
        Domain domain = findDomain(domains, endpointRegionalID);

        if (domain == null) {

            domains.add(new Domain(endpointRegionalID, endpoint));
        } else {

            domain.setEndpoint(endpoint);
        }
    }

    private ClientProfile(ICredentialProvider credentialProvider, String regionId, FormatType format) {

        // Sets fields directly without calling this(), so credential stays null and getCredential
        // falls back to the provider.
        this.regionId = regionId;
        this.format = format;
        this.credentialProvider = credentialProvider;
        signer = null;
        productSource = null;

        productSource = new ProductLoader();
    }

    @Override
    public synchronized List<Product> getProducts() throws ClientException {

        // Loads only while the list is null; later calls from any instance return the same list
        // object.
        if (null == products) {

            products = productSource.loadProducts();
        }

        return products;
    }

    @Override
    public synchronized ISigner getSigner() {

        // Created on the first call and reused, so every request signed through this profile
        // shares one ShaHmac1.
        if (null == signer) {

            signer = new ShaHmac1();
        }

        return signer;
    }

    @Override
    public synchronized Credential getCredential() {

        // An explicit credential from initWithKeys takes precedence. Otherwise the provider is
        // asked once and its answer cached, so later calls don't refresh it. A null answer means
        // the provider is asked again on the next call, and with neither set the result is null.
        if (null == credential && null != credentialProvider) {

            credential = credentialProvider.fresh();
        }

        return credential;
    }

    @Override
    public synchronized String getRegionId() {

        return regionId;
    }

    @Override
    public synchronized FormatType getFormat() {

        // Null for every profile built by getInstance, initWithKeys or initWithProvider, since
        // none of them sets a format.
        return format;
    }
}
