/*
 * Keeps per-banner-type decorator settings, a "close" string and a "border" string, in preferences
 * through PreferencesManager, and reads them back with a fallback to a generic Android banner
 * type. saveDecorator writes them: it takes a JSON object, builds keys by appending the banner
 * type's string form to "close" and "border", and then either stores or removes both values. The
 * two getters build the same keys from a BannerType, so an exact entry is found only when the
 * "bannerType" text in the JSON equals that type's string form. When no exact entry is found,
 * parseBannerType picks ANDROID_FULLSCREEN or ANDROID_STANDARD by substring, and the getter reads
 * that type's key instead. The object also holds three mutable default strings that any caller may
 * replace at runtime.
 */
package com.cyratro.sdk.core.actions

import android.content.Context
import com.cyratro.sdk.core.types.BannerType
import com.cyratro.sdk.utils.PreferencesManager
import org.json.JSONObject

/**
 * A singleton with no constructor and no setup step, so its functions can be called in any order.
 * Its only lasting state is in the preferences written by saveDecorator and in the three public
 * vars below, which belong to the process-wide object and are shared by every caller.
 */
object DecoratorManager {
    /**
     * A public var with a built-in default. Any code may assign a new value, and the change is
     * seen by every later reader of DecoratorManager, because the object is a single instance.
     * Nothing in this object checks or transforms the value.
     */
    var closeButtonImage: String =
        "iVBORw0KGgoAAAANSUhEUgAAAEAAAABACAYAAACqaXHeAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAAXNSR0IArs4c6QAAAARnQU1BAACxjwv8YQUAAATdSURBVHgB3VuLddpAEFynAjqIOrBLUDpIB1YHpgOUCqAD6CDpALsC7AqEK4AOlBuBXmS8u7f3kcCZ9w54SKe7Ge3t7f3uaHwULpUu3Z9/I83O30PsXTqev99cej2nPX1BlC4tXWpcahMTnrE+P/Omgbe6cOlA6aQ1MSr6bD1XxRTELxPKgoUVdGU80bTEJYuYHIVLW7oecU6IgiJwR+HAW6/pZPomPDw8UFmWdH9/3/2ezWZUFMWHe/b7fZdeX1/p/f2dnp+fu98BQA/yy6UVjQi0O9NbcYTb5XLZHg6HNhZN07Tr9bp1ooVYw4JGwtpKfLvdtrmx2+3aqqqsIqwpM3bXIn4JWIVrPhYRdpQJ6pt37bkz9amBMlE2jWwJC60AvAm8kWvBaA1LisST9mA4phQHlwuog8FJzikQBSkBzuPjY3trQJ0UAQ4UGCc0pLz5W4XHErZW8hUpbT7U7Ou67lIoYvKhbh6f4G0KhfT24XFDHR4I9PlDyMTmA1BHpXdAU1AjWDHSC+3qhiRCyMTmGwJ1VaygJuXts44PZpVK3kImNh8HBGahVlBJhYeYvkZCIxObTwKi0lAraLibEX+nkJfa45CMRJ5zaCEieKzgA0pJLQxCYsn3kSJGdJIIEnnkkSI9qwgeKyiHAqy5m6x9vka+hySCRL5HqgiKFay85j+sSAr5EBG4MlNEWK1WUllNT76QKuNzfiHkLSJogkv9u08EBEeK4N+/uY8HYoCpq8tpq0u453/6D9NaLy8vYh7nVMkR/fQ//sM1CXjm8Xg01WEITL+Bi4Af+KiJUWc+n7cWLBYLVt3NZqPmG1qCr6nhWVwZKNsCcCHFD/zmLqLtWJEiwtjk+3IEAf5AAHa6K3R6K1YEDTnIA+jKBQG6abOGIhwgh5wi5CIPgAspPQF7MRY5RMhJvgfJPUFeAYAUEcYgD0g80Q1mx90dv+DUeros7R7pmTmQ1QK02N4KbewQC1KaQEOZnGAO8j1yiuBzgmw3aB0F9shJvkcuEZRRYdcNsoFQiNeOJY8yQiLGWBGUAVEXCK24i9ZQOIW8VexUEZRQuIYAFXfRMheQg/wUIijrBT8hQCFc9K4BcP29b/pc6ud9IkhzAr74QHGALQ1WixruBsuAiBNBmhPQyGsixJIHlIFQQwOwfgDTSRZYRLCQ50RIIQ8o5r8eClBKlbGOCjURtPBWC5tTySujwJaYjZeHFCvQRJDIa/mI+Cn1kDGBsqWmIQZ1qhVoZHwkYvNJ8Di/ihNglsMKfGQ0ErH5OCirxOpegVqqQMgUmUTGQiI23xBK5Iek7iMUrSBmeXxIJoREbD7AszzekGGnyFxSL2aDRO/pQxGTz7BBoiIjttJDvvAWmYYCUJCySSpkxXgqeHaRBm+SAubKA//7bXI92BCZBj7hC2yUrCkRG60AeNzQLjIHUKZhq+yGMsG7WXoqa0BUqqz5D1O2zdI9NoZCO2cUOp+YmXjWN3+J2liBzjH1I7pYwMHB1AOIIwWdGIlZbYBHXVDEkRnsN8CxGXxzR2aw/o9jMm9vbzd7ZKZHQXkOReZKW7rSEbqKrisEApzoPj4XCjqZ3dQHJ2sKaIZToKDxLeImiXMo6dQV5RADz1jRSIenx1tz/oeCTjvRkPoj9L7j8+90Ojr/TCMfn/8LFq/+pYMGo9sAAAAASUVORK5CYII="
    /**
     * Like closeButtonImage, this is a shared, reassignable default string. A new value assigned
     * at runtime replaces this literal for all later readers in the process, and it is not
     * persisted to preferences.
     */
    var infoImage: String =
        "iVBORw0KGgoAAAANSUhEUgAAAIAAAACACAAAAADmVT4XAAAACXBIWXMAAAsTAAALEwEAmpwYAAAAB3RJTUUH4gUcCDkev++WHwAACvJJREFUeNrtm2twXVUVx/9r7X3vPTfvpEmalD4pbUmb0nagQl+0vORdURDxhfhFBB0BHcfREQQ+iC8cHUQYPjijDDgMKAiVERBoqKVhgL5b2hL6ANs0aZImuU1yH2ev5YeGh9x7z7k33IwfzPmW5OTu31lrnbX/a+116bP4316MCYAJgAmACYAJgAmA/3cAO7Z/IyJS/ciPqh/5cZwBiEkyvhP+0HoibKw1KjruAMTIjLhIbePU5saqyEkE8Qe7jxzuPp7mWATFMhQHwJQZorpFC+dOq83628B7+3Z09KgXUSnqiYqQZAYjmfqFyxdMAgAnAIEAQBVgJgB9u9u3dds4ufEAYAxj3uoVDYA6cPbbIwJmoHfTy2+hrHCEQgGYhnXJFWczRMgASHV3dncnEikfNlZZ2dDY3OgBcMoMfWPdm1JeqCMKBLDJ9KJrlgIOBki/s3Pvu33DDmACoAIYr276vAWneaN3bHlis437pQNgJKZedxFUYOBvf21rZ4ojlokUUBBAquJnJNq06JxFEYgyYf2jBytJSgRgR/Syr1TBEaPnpVcO+NGoUYFmZQeXSdkZ557fCFGm4UeekTK/JAB28JSbzoKA0fn0Kz0Rj/K6l1hT6bpVa6dC1GDb7w9WhWeFUABCYvW3agREg0881x+PSrBdmTPD1RddU6uq5sQD/6wIdYNpCXG/JL92sydgev6Xm0xZaKJT4bi/bUN0LkFjK8rfgNFPBGAy9N0rFeDOex9PV6CgV0soPrRx75waBebPfC0d0U8AYFLe7cscEbX99O1KU3ByERM/2FZzGkFmtLYPR3XMACZVfudCx6R/eEjKXTG7jHjpDYklBjJ5cfuJQIIgAM54d7Y44uGfPVvFRaR3AFD2tnSc5UEmLd44YnVMAKR6x0Ih7rvzzRpX/Eav5Qc2L62A1i1o8wMiMQCAR763zDEfu72jyscYLol3vbG0SqVx+suWxgBgB65f65j67jhYOab1AYn3vnFOBcn0+KtlUjSAHVz5bSFK3vn2WNcHxOvdusqDzu/anZcgnyrmZPN3AOivdgWtT2wM5zcv/Ir9v/ABvXnGCBdpAUr/YJaA/7iuJv/6ZFwqmRETEGIS70guFURnvWiKA7CDl18l4E33V7mAt+RE5eyWaWWJRDS/EaRs25TZqpNHNudxQm5Ryqnm6xV07P5YgPkdvnzxZEDfW/dslDQ/wUOnnyL6pdc6Y1K4BXjoxvlC/Js95S7/89MPL6uAKFcvrW0PENc2cfg8IFq7PqYFByEPL7xAids2BAQgD3/+U76CGeouvWjI5L3RVb7+HENWnpX7npwAJNcaoaE/BSRx8qsvVEOjddmnIwH7pPMe6SfFtVywBXh48VIleuo9TwIAGuqI3q8MG6tc/jjUWPfjRHrGmTlNwDkNcCUJ96wrD9qAlP6rVg3KR678+U4WrM0ZqZwrB522VIFneoOkhEZ6+t+vh1X7EkHCR+3gkyBd0pIrG+X6Veq8iDMDL8cDDWD7NoyWPyrUlgzsM7iyDT3s+HyfCgGgTN0qAOuPxgK3YCl7dI+FOCdk31xXHijWNNL7EggrGjNUAAAnFzaIceujwQJQTfKuFzJsDCefuUcpWC9IbH3GSM2iHIbKkUH0HIjd2xELUaASHfn1Uy0N0r37UDxM+op3cPuZwstfLCAVk1+7CIRX016YCBNT8W4HgGhlAU0Jt+lMQmv9YJY6y7IJpWbVq/G3RMM/VF2sqrq6KlaAXtPYtpSRqjlpDo0B9lvhcOhwNLQGIGaoiOZqFmT762gHHFqz81WWC8TOg2LXSHWYDiL34R3R8AI7vXMBMC/mwgDIr5kBxh7S0PWr6z4w0tFMuEzfB4Npdf0fD4JsgPo6GP9gJAyAT1x8kxu1vbvtgBfiMY0cSsW0qrHn4x/MWQ/WzA69vbaQQoDevwrQp7avCw5Ts5JhNkATBJ0nzNj6ngEVUPIIFE0aBqDUBOCYI5T6cscANIfnAa4F0KMlByB0g9CQ9XZnWyAGwgBK7QEoEiDUxITCNiMDYLj0HgAPgeCFuwAEYGQcACiJ0cZiuCSDX/r1Nc+Hcp6IwXggFAqgMOPgAUSKsEBcx8EAHk42+cMAfABl4wAgFVAkw1OxJqGowTgkokooBtIUshlB+gDU0zgkokYoulMm1AJdABps6X1gGgB0utDNyBwFo7mi5LuRi08BoZM1FKDTGUyq90sMwH5dIwwOm1CASE8fnJmZKTEAZWbEhAa6I+EWGDgEwbyS78cyDw7v9hWgB/w9ILSWlXg7kFgrgH2Z8LpA7C4YTJ+WLum5OqWbZ8Nie7bS4+waZn83ObM4XVIfmPTiqKP+d6LhqVht/1YolsWkpB6wy6DY0RMJtwDA7WCdNzdZQh9watYCMDYVtBu6+K4udny+X1KANRGf+7blKF9yrGKPt4FwbnOKSheCDecD2JjDA7kAJLY+Y1zlBSMlkyVmZHWdGPdSrnovF4C3fxOglzeU6kWgTM1VUNq8N1cBmVOSmXXCUrd2uEQmMEOXNArj6YIlmZTteI2ga/OfMhQZgVOuVqUtuRv2nLuYf9wnjd8QvCPph1cwQPKrVcryWOGqGFK+6wVWWbFmMGjGxZAZrc5tEKgdXHaBgF7ZmruXmHsF5/15WbXqN3b3528V8dCR9xsUEmAqStd9E6ATD+fpeuU5vrcDl94q4Nd/UhbQMP/IIFPAwWTixysF/OBf8xw+5TkzEm/PadNUp3J7QBO2kBiw/dd9RsBbH8zXes8b55Hf9TLkixf12/AOTX4H2IGVNwgocV/eWzhvY6/ntwroLUvyB2K4BWyi5fsM0H2H8zax8p6carxDlwjZs3ccjo91Z7aJmXdXqZrHnqzO2/fNf3Ys3pbGOULe2TuPjJHAJmbeXa9iXrk/IJCC5gfspjlTBWUr9h0sGwuBHWi5q15gtt9jeUzH92BsbGkWeOd2veUVXasx96+8vUrU7LnLtwH8QQBq/I2nNwvZlbxFo8UZwaZHvnBLVNXsuWskUN0FzpBoJL3h1KkKnDF7Z2+8CCOwGay59SpAzLa7R2KBBw/BUzQa8dtq50B12qrjb2usQAKyqeHlP1ogBH75537w+mFzRGroX+klrFq+cvr+LhvRQpZ3iaYbv14hYHr0QWtDXBc2SaUUfbOjtUJVZ17oHerjaEgLk01mqOpzt7Wogo/f+7fy8LZ/AcNsiYYbV8ARo/fZFzutZ/KOkzFLMtO45orJcDB4/YEjBUy/FDTOl/IvvH4SHAwG29bvS0eiBh/Pv0RELp2Ozl69phaiBgMP/4O90ozzAYzE5GsvsSenJXe3b/n3MEWsoQ/MS6rOz2j8lMVnLyQ4MMkLjx2uRKkGGgHYVHL+1SsITi0gh3buPdAz5OvJQ2tVwFZMmjm3dZYZHels/8uOqFfCkU4AxCOu9bLlMYjAAnA9R48dGxhKZsh6ZdX1jU31FqNDrX7739dRWaEDzkWM9dKwO3X1qimAOuVsxe6EDAFdG9o6OI6C82Yxg81MyXTN/HMWNQGAUwURCHpysNkAQNeO9l19kXgxs9VU1JfdmDNJrZ41v2XGpI+bQHoP7d21v5+8iIzbaPeoEvXTGVtd39zUNLmmwhqIf+J4d9fRzmMDvonZoofbqfiv+xGxuIxzFIlGDEElnc4oW2tZdPzH+wGoCtgjUpW0AiDy4qSqMibdNMZvWIw+6klJq5+km2PxSa4SdJQnvmUzATABMAEwATAB8D8H+A9FYdAlK076SAAAAABJRU5ErkJggg=="
    /**
     * The default policy text as HTML markup, built by joining many string literals with "+". Each
     * fragment opens and closes its own p or h6 tag, so an edit should keep every tag inside one
     * fragment balanced; otherwise the rendered markup changes for everything that follows it.
     * Because the property is a var, callers can swap in other text without touching this literal.
     */
    var policyText: String =
        "<p>This privacy policy has been compiled to better serve those who are concerned with how their 'Personally Identifiable Information' (PII) is being used online. PII, as described in US privacy law and information security, is information that can be used on its own or with other information to identify, contact, or locate a single person, or to identify an individual in context. Please read our privacy policy carefully to get a clear understanding of how we collect, use, protect or otherwise handle your Personally Identifiable Information in accordance with our website.</p>" +
                "<h6>Information Collection and Use</h6>" +
                "<p> If you are a consumer that downloads and uses an application which contains the Ads SDK or otherwise interacts with the Services, we may collect certain device information including the following:Device make, model and operating system;</p>" +
                "<p>- Device properties related to screen size & orientation, audio volume and battery;</p>" +
                "<p>- Carrier;</p>" +
                "<p>- Operating system</p>" +
                "<p>- Name and properties of mobile application through which a consumer interacts with the Services;</p>" +
                "<p>- Country, time zone and locale settings (country and preferred language);</p>" +
                "<p>- Network connection type;</p>" +
                "<p>- IP Address;</p>" +
                "<p>- Internet browser user-agent used to access the Services; and</p>" +
                "<p>- Identifier for advertisers (IDFA)</p>" +
                "<p>This device information may be collected across mobile apps and websites over time. We may also combine information we collect with other information we derive through analytical techniques, and we use that combined information to offer the Services. This type of information may include transactional data related to a consumer’s interaction with an application, such as information about the actions taken in an application like purchases or application installations. We may also collect certain types of information automatically, including through the use of Cookies. You can control or disable the use of cookies at the individual browser level on your device.Using the information we collect, we are able to deliver the Services, improve them, and research and develop new ones.</p>" +
                "<h6>Information Sharing</h6>" +
                "<p> We may share information we collect or derive with third parties for the following purposes:   </p>" +
                "    <p>- With service providers that perform services on our behalf;</p>" +
                "    <p>- With our affiliates;</p>" +
                "    <p>- To provide our clients with the Services, such as to deliver relevant advertising, and to provide attribution;</p>" +
                "    <p>- For analytics and research purposes;</p>" +
                "    <p>- In response to subpoenas, court orders, or other legal processes;</p>" +
                "    <p>- To protect our or a third party’s legal rights or to defend against a legal claim; and</p>" +
                "    <p>- As part of a business transfer such as a merger, acquisition, or at bankruptcy.</p>" +
                "<h6>Sharing With Third-Party Partners and Customers</h6>" +
                "<p> We work with third party companies who help us provide and improve our Services or who use advertising or related products." +
                "Advertising, Measurement and Analytics Services (Non-Personally Identifiable Information Only)." +
                "We may provide these partners with information about the reach and effectiveness of their advertising without providing information that personally identifies you, or if we have aggregated the information so that it does not personally identify you. For example, we may tell an advertiser how its ads performed, or how many people viewed their ads or installed an app after seeing an ad.</p>" +
                "<h6>Service providers and other partners</h6>" +
                "<p>We transfer information to service providers, and other partners who support our business, such as providing technical infrastructure services, analyzing how our Services are used, measuring the effectiveness of ads and services, providing customer service or facilitating payments. These partners must adhere to strict confidentiality obligations in a way that is consistent with this Privacy Policy and the agreements we enter into with them. </p>" +
                "<h6>Opt-Out:</h6>" +
                "<p> To opt-out of our collection of information from mobile devices, please visit your device’s settings to set the “Limit Ad Track” or other similar feature on your device. You can also make choices about data collection for certain companies by visiting http://preferences-mgr.truste.com/ ." +
                "Note that if you opt-out you will still see advertising on your device, but it may be less relevant to your interests. In addition, if you reset your device identifier or use a different device you may need to renew your opt-out.</p>" +
                "<h6>Children’s Online Privacy Protection Rule</h6>" +
                "<p>  We do not knowingly collect personal information from children under the age of 13 except as permitted by U.S. law. For example, we may collect certain types of information (e.g., IDFAs) from apps that are directed toward children for activities that fit within the “support for internal operations” exception from the notice and consent requirements in the Children’s Online Privacy Protection Rule. </p>" +
                "<h6>Data Security and Retention</h6>" +
                "<p>We implement reasonable measures to help secure the information we collect through the Services. We retain the data we collect through the Services for up to 2 years. Information is automatically purged from our system if the Services do not receive any updated information for a device in the last 2 years. Note that we will retain information in our systems for as long as necessary to comply with our legal obligations, resolve disputes, and enforce our agreements.</p>" +
                "<h6>How do we protect your information?</h6>" +
                "    <p>- We do not use vulnerability scanning and/or scanning to PCI standards.</p>" +
                "    <p>- We only provide articles and information. We never ask for credit card numbers.</p>" +
                "    <p>- We use regular Malware Scanning.</p>" +
                "    <p>- Your personal information is contained behind secured networks and is only accessible by a limited number of persons who have special access rights to such systems, and are required to keep the information confidential. In addition, all sensitive/credit information you supply is encrypted via Secure Socket Layer (SSL) technology.</p>" +
                "<p>We implement a variety of security measures when a user enters, submits, or accesses their information to maintain the safety of your personal information.</p>" +
                "<p>All transactions are processed through a gateway provider and are not stored or processed on our servers.</p>" +
                "<h6>Do we use 'cookies'?</h6>" +
                "<p>Yes. Cookies are small files that a site or its service provider transfers to your computer's hard drive through your Web browser (if you allow) that enables the site's or service provider's systems to recognize your browser and capture and remember certain information. For instance, we use cookies to help us remember and process the items in your shopping cart. They are also used to help us understand your preferences based on previous or current site activity, which enables us to provide you with improved services. We also use cookies to help us compile aggregate data about site traffic and site interaction so that we can offer better site experiences and tools in the future.</p>" +
                "<p>We use cookies to:</p>" +
                "<p>Compile aggregate data about site traffic and site interactions in order to offer better site experiences and tools in the future. We may also use trusted third-party services that track this information on our behalf.</p>" +
                "<p>You can choose to have your computer warn you each time a cookie is being sent, or you can choose to turn off all cookies. You do this through.</p>" +
                "<p>If you turn cookies off, Some of the features that make your site experience more efficient may not function properly.It won't affect the user's experience that make your site experience more efficient and may not function properly.</p>" +
                "<h6>Google</h6>" +
                "    <p>- Google's advertising requirements can be summed up by Google's Advertising Principles. They are put in place to provide a positive experience for users. https://support.google.com/adwordspolicy/answer/1316548?hl=en </p>" +
                "    <p>- We have not enabled Google AdSense on our site but we may do so in the future.</p>" +
                "<h6>California Online Privacy Protection Act</h6>" +
                "<p>CalOPPA is the first state law in the nation to require commercial websites and online services to post a privacy policy. The law's reach stretches well beyond California to require any person or company in the United States (and conceivably the world) that operates websites collecting Personally Identifiable Information from California consumers to post a conspicuous privacy policy on its website stating exactly the information being collected and those individuals or companies with whom it is being shared. - See more at: http://consumercal.org/california-online-privacy-protection-act-caloppa/#sthash.0FdRbT51.dpuf</p>" +
                "<p>According to CalOPPA, we agree to the following:</p>" +
                "    <p>- Users can visit our site anonymously.</p>" +
                "    <p>- Once this privacy policy is created, we will add a link to it on our home page or as a minimum, on the first significant page after entering our website.</p>" +
                "    <p>- Our Privacy Policy link includes the word 'Privacy' and can easily be found on the page specified above.</p>" +
                "<p>You will be notified of any Privacy Policy changes:</p>" +
                "    <p>- On our Privacy Policy Page</p>" +
                "<p>Can change your personal information:</p>" +
                "    <p>- By chatting with us or by sending us a support ticket</p>" +
                "<h6>How does our site handle Do Not Track signals?</h6>" +
                "<p>We honor Do Not Track signals and Do Not Track, plant cookies, or use advertising when a Do Not Track (DNT) browser mechanism is in place.</p>" +
                "<h6>Does our site allow third-party behavioural tracking?</h6>" +
                "<p>It's also important to note that we do not allow third-party behavioural tracking.</p>" +
                "<h6>COPPA (Children Online Privacy Protection Act)</h6>" +
                "    <p>- When it comes to the collection of personal information from children under the age of 13 years old, the Children's Online Privacy Protection Act (COPPA) puts parents in control. The Federal Trade Commission, United States' consumer protection agency, enforces the COPPA Rule, which spells out what operators of websites and online services must do to protect children's privacy and safety online.</p>" +
                "    <p>- We do not specifically market to children under the age of 13 years old.</p>" +
                "<h6>Fair Information Practices</h6>" +
                "<p>The Fair Information Practices Principles form the backbone of privacy law in the United States and the concepts they include have played a significant role in the development of data protection laws around the globe. Understanding the Fair Information Practice Principles and how they should be implemented is critical to comply with the various privacy laws that protect personal information." +
                "In order to be in line with Fair Information Practices we will take the following responsive action, should a data breach occur:We will notify you via email</p>" +
                "    <p>- Within 7 business days</p>" +
                "<p> We also agree to the Individual Redress Principle which requires that individuals have the right to legally pursue enforceable rights against data collectors and processors who fail to adhere to the law. This principle requires not only that individuals have enforceable rights against data users, but also that individuals have recourse to courts or government agencies to investigate and/or prosecute non-compliance by data process</p>" +
                "<h6>Fair Information Practices</h6>" +
                "<p>The CAN-SPAM Act is a law that sets the rules for commercial email, establishes requirements for commercial messages, gives recipients the right to have emails stopped from being sent to them, and spells out tough penalties for violations.We collect your email address in order to:</p>" +
                "<p>- Send information, respond to inquiries, and/or other requests or questions</p>" +
                "<p>To be in accordance with CANSPAM, we agree to the following:</p>" +
                "<p>- Not use false or misleading subjects or email addresses</p>" +
                "    <p>- Identify the message as an advertisement in some reasonable way</p>" +
                "    <p>- Include the physical address of our business or site headquarters</p>" +
                "    <p>- Monitor third-party email marketing services for compliance, if one is used</p>" +
                "    <p>- Honor opt-out/unsubscribe requests quickly</p>" +
                "    <p>- Allow users to unsubscribe by using the link at the bottom of each email</p>" +
                "<p>If at any time you would like to unsubscribe from receiving future emails, you can email us at</p>" +
                "<p>- Follow the instructions at the bottom of each email</p>" +
                "<p>and we will promptly remove you from ALL correspondence</p>"

    /**
     * Maps any banner type to one of the two generic Android types by looking for a substring in
     * its string form. Both the check and the getters' keys rely on toString(), so the preference
     * keys and this mapping stay consistent only while that string form is unchanged. A type whose
     * string form contains neither substring maps to null.
     */
    fun parseBannerType(bannerType: BannerType): BannerType? {
        // FULLSCREEN is tested first, so a string form containing both "FULLSCREEN" and "STANDARD"
        // maps to ANDROID_FULLSCREEN. Passing ANDROID_FULLSCREEN itself returns ANDROID_FULLSCREEN
        // when its string form contains that word, so the mapping is stable on the generic types.
        return if (bannerType.toString().contains("FULLSCREEN")) {
            BannerType.ANDROID_FULLSCREEN
        } else if (bannerType.toString().contains("STANDARD")) {
            BannerType.ANDROID_STANDARD
        } else {
            // A null result still reaches the getters: string interpolation turns it into the text
            // "null", so the fallback lookup uses the key "closenull" or "bordernull".
            null
        }
    }

    /**
     * Stores or clears the close and border values for the banner type named inside the JSON. A
     * null context or a null decorator makes the call do nothing, and nothing is returned to
     * signal that.
     */
    fun saveDecorator(context: Context?, decorator: JSONObject?) {
        // Both inputs are required. Without this guard, the PreferencesManager calls below would
        // receive a null context and optString would run on a null object.
        if (decorator != null && context != null) {
            // optString returns an empty string when the key is absent, so a JSON without
            // "bannerType" yields the bare keys "close" and "border", which no getter builds from
            // a BannerType. The text is used exactly as given, so "ANDROID_STANDARD" must match
            // the BannerType's string form for an exact lookup to hit.
            val bannerType = decorator.optString("bannerType")
            // Defaulting to true means a decorator without an "active" field is saved, not
            // removed. Only an explicit false, or a value org.json reads as false, clears the
            // entries.
            val isActive = decorator.optBoolean("active", true)
            // A missing "close" or "border" field becomes an empty string, and that empty string
            // is stored under the key. The getters then return the empty string instead of falling
            // back to the generic type, because their fallback runs only when the exact lookup
            // gives null.
            val close = decorator.optString("close")
            val border = decorator.optString("border")

            // Example: {"bannerType":"ANDROID_STANDARD","close":"a","border":"b"} writes "a" to
            // key "closeANDROID_STANDARD" and "b" to key "borderANDROID_STANDARD". Adding
            // "active":false to the same object instead removes both of those keys.
            if (isActive) {
                // Both values are written under the same suffix, so a type always gets its close
                // and border entries set together, and an earlier pair is overwritten by the
                // latest call for that type.
                PreferencesManager.set(context, "close$bannerType", close)
                PreferencesManager.set(context, "border$bannerType", border)
            } else {
                // Removing the entries, instead of storing empty strings, lets a later getter call
                // for this type fall back to the generic ANDROID_FULLSCREEN or ANDROID_STANDARD
                // entry.
                PreferencesManager.remove(context, "close$bannerType")
                PreferencesManager.remove(context, "border$bannerType")
            }
        }
    }

    /**
     * Returns null only when context is null. Otherwise it returns the exact entry for bannerType,
     * or else whatever PreferencesManager gives for the generic type's key with the empty string
     * as its default. The first lookup passes a null default with the type String?, so that a
     * missing exact key reaches the elvis operator, while the second lookup's type follows from
     * its "" default.
     */
    fun getDecoratorCloseByBannerType(context: Context?, bannerType: BannerType): String? {
        // Example: a type whose string form contains "STANDARD" but that has no close entry of its
        // own reads "closeANDROID_STANDARD". If that key is also missing, it returns the empty
        // string. A type matching neither word reads "closenull".
        if (context == null) return null

        // Falls back to the decorator saved for the generic Android banner type
        return PreferencesManager.get<String?>(context, "close$bannerType", null)
            ?: PreferencesManager.get(context, "close${parseBannerType(bannerType)}", "")
    }

    /**
     * Mirrors getDecoratorCloseByBannerType for the border value: null when context is null, then
     * the exact key, then the generic type's key with the empty string as default. Changing the
     * key scheme in saveDecorator requires changing both getters the same way.
     */
    fun getDecoratorBorderByBannerType(context: Context?, bannerType: BannerType): String? {
        if (context == null) return null

        // The exact key is tried first, so an entry saved for the specific type overrides the
        // generic ANDROID_FULLSCREEN or ANDROID_STANDARD entry. An exact entry holding an empty
        // string also wins, because only a null result triggers the fallback.
        return PreferencesManager.get<String?>(context, "border$bannerType", null)
            ?: PreferencesManager.get(context, "border${parseBannerType(bannerType)}", "")
    }
}
