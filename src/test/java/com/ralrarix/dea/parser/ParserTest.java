/*
 * Feeds one refused answer (code 400) and one successful answer (code 200) to each app parser, and
 * to the framework's VersionParser, through the shared check helper. Both answers use the same
 * envelope of code, message, a data object and a list array. The OK answer carries a user id and
 * an opening time in data and one product in list, so object parsers and list parsers can all read
 * the same string. After the type checks, three assertions read values back to show fields were
 * mapped, not just types chosen.
 */
package com.ralrarix.dea.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.melvetix.model.BaseModel;
import com.melvetix.model.VersionModel;
import com.melvetix.parser.VersionParser;
import com.ralrarix.dea.model.BankCardModel;
import com.ralrarix.dea.model.BankModel;
import com.ralrarix.dea.model.BusinessModel;
import com.ralrarix.dea.model.CityModel;
import com.ralrarix.dea.model.MessageModel;
import com.ralrarix.dea.model.OrderDetailModel;
import com.ralrarix.dea.model.OrderModel;
import com.ralrarix.dea.model.ProductModel;
import com.ralrarix.dea.model.ProductTypeModel;
import com.ralrarix.dea.model.ProvinceModel;
import com.ralrarix.dea.model.UserModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.function.Function;

/** Every parser (app and framework) sets its typed result on 200 only. */
@RunWith(RobolectricTestRunner.class)
public class ParserTest {
    /**
     * Here data and list are present but empty, so a null result on this answer comes from the 400
     * code, not from missing keys.
     */
    private static final String REFUSED = "{\"code\":400,\"message\":\"no\",\"data\":{},\"list\":[]}";
    private static final String OK = "{\"code\":200,\"message\":\"ok\",\"data\":{\"userId\":\"7\",\"opentime\":\"8:30\"},"
            + "\"list\":[{\"id\":\"1\",\"name\":\"Tea\"}]}";

    /** Refused: no result; 200: the result (or its first item) is of type and carries the answer's value. */
    private static void check(Function<String, BaseModel> parser, Class<?> type) {
        assertNull(parser.apply(REFUSED).getResult());
        BaseModel model = parser.apply(OK);
        // List parsers return a List, and the type check then falls to its first element, the
        // single Tea item. An empty list would throw here, and a null result would fail on
        // getClass below.
        Object result = model.getResult() instanceof List ? ((List<?>) model.getResult()).get(0) : model.getResult();
        // This compares exact classes, so a subclass of the expected model would not pass.
        assertEquals(type, result.getClass());
    }

    @Test
    public void resultSetOnlyOn200() {
        check(BindParser::provinceParser, ProvinceModel.class);
        check(BindParser::cityParser, CityModel.class);
        check(BindParser::bankParser, BankModel.class);
        check(BindParser::bankCardParser, BankCardModel.class);
        check(BusinessParser::parser, BusinessModel.class);
        check(MessageParser::parser, MessageModel.class);
        check(OrderDetailParser::parser, OrderDetailModel.class);
        check(OrderParser::parser, OrderModel.class);
        check(ProductParser::productTypeParser, ProductTypeModel.class);
        check(ProductParser::productParser, ProductModel.class);
        check(ProductParser::productShopCardParser, ProductModel.class);
        check(ProductParser::productHotSearch, ProductTypeModel.class);
        check(UserParser::logonParser, UserModel.class);
        check(VersionParser::parser, VersionModel.class);
        assertEquals("7", ((UserModel) UserParser.logonParser(OK).getResult()).getUserId());
        assertEquals("Tea", ((List<ProductModel>) ProductParser.productParser(OK).getResult()).get(0).getName());
        // The hour 8 comes from the "8:30" opentime in the OK answer's data, so the parsed
        // business model has its time split into hour and minute as in ModelTest.
        assertEquals(8, ((BusinessModel) BusinessParser.parser(OK).getResult()).getOpentimeModel().getHourOfDay());
    }
}
